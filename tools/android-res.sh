#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs into target/aar/{main,test}/*.aar;
# unzips each into target/aar/{main,test}/<name>/, then
#  1. puts each AAR's classes.jar and libs/*.jar onto the class path by unzipping them into
#     target/classes (main AARs) or target/test-classes (test-only AARs);
#  2. links the app's res/ with every AAR's res/ through aapt (v1) against framework-res.apk:
#     R.java for each library package (non-final ids) and target/android/resources.ap_ for Robolectric,
#     with target/android/AndroidManifest.xml = app manifest + the test-only AARs' components.
#     The app ships its own R.java with fixed ids, pinned by res/values/public.xml, so aapt's copy
#     of the app R is checked against it and then dropped;
# usage: android-res.sh BASEDIR TARGETDIR AAPT FRAMEWORK_RES_APK APP_PACKAGE
set -euo pipefail
B=$1; T=$2; AAPT=$3; FW=$4; APP_PKG=$5
command -v "$AAPT" >/dev/null || { echo "android-res.sh: $AAPT not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FW" ] || { echo "android-res.sh: $FW not found (apt-get install android-framework-res)" >&2; exit 1; }

# 0. unzip the AARs; target/aar/test holds every AAR of the test class path: keep only those main lacks
find "$T/aar" -mindepth 2 -maxdepth 2 -type d -exec rm -rf {} +
for f in "$T"/aar/test/*.aar; do
  if [ -f "$T/aar/main/${f##*/}" ]; then rm -f "$f"; fi
done
for f in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -f "$f" ] || continue
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done

# 1. classes
for scope in main test; do
  dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
  mkdir -p "$dest"
  [ -d "$T/aar/$scope" ] || continue
  for d in "$T"/aar/$scope/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$dest"; fi
    done
  done
done

# 2. resources
A=$T/android; GEN=$T/generated-sources/r
rm -rf "$A" "$GEN"; mkdir -p "$A" "$GEN"
res_args=(-S "$B/src/main/res")
# the app's assets (fonts) go into resources.ap_, where Robolectric's AssetManager finds them
[ -d "$B/src/main/assets" ] && res_args+=(-A "$B/src/main/assets")
pkgs=()
# public framework attributes that framework-res.apk (API 29 on Debian 12) knows; AARs use newer ones
"$AAPT" dump resources "$FW" | sed -n 's#.*spec resource 0x[0-9a-f]* android:attr/\([A-Za-z0-9_]*\): flags=0x40000000.*#\1#p' | sort -u > "$A/fw-attrs.txt"

for d in "$T"/aar/main/*/ "$T"/aar/test/*/; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # framework-res.apk (API 29 on Debian 12) lacks newer framework attributes (android:lStar, the
    # splash screen ones, ...): drop the <item>/<attr> that name one
    find "$d/res" -path '*/values*' -name '*.xml' -print0 | FWATTRS="$A/fw-attrs.txt" xargs -0 -r perl -0pi -e '
      BEGIN { open my $f, "<", $ENV{FWATTRS} or die; local $/ = "\n"; %k = map { s/\s+$//r => 1 } <$f>; }
      sub keep { my ($n, $all) = @_; return $all if $k{$n}; print STDERR "android-res.sh: $ARGV: dropped android:$n\n"; "" }
      s{\s*<item\s+name="android:(\w+)"[^>]*?/>}{keep($1, $&)}ge;
      s{\s*<item\s+name="android:(\w+)"[^>]*>.*?</item>}{keep($1, $&)}gse;
      s{\s*<attr\s+name="android:(\w+)"[^>]*?/>}{keep($1, $&)}ge;'
    # AARs are written for aapt2: <id name="x"/> is <item type="id" name="x"/> for aapt v1
    { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
# the manifest aapt links and Robolectric reads (test_config.properties points at it): the app's manifest plus
# the <application> entries of the test-only AARs (ui-test-manifest's ComponentActivity, for createComposeRule);
# Robolectric takes the activities from the binary manifest inside resources.ap_, so aapt must link this one
perl -0e '
  my ($app, @libs) = @ARGV; local $/; open my $f, "<", $app or die; my $m = <$f>;
  my $add = "";
  for my $l (@libs) { open my $g, "<", $l or next; my $x = <$g>; $add .= $1 if $x =~ m{<application[^>]*?(?<!/)>(.*?)</application>}s; }
  $m =~ s{</application>}{$add\n    </application>} or die "no </application> in $app\n";
  print $m;' "$B/src/main/AndroidManifest.xml" "$T"/aar/test/*/AndroidManifest.xml > "$A/AndroidManifest.xml"
# the manifest placeholder ${applicationId} is the app package, as Gradle's manifest merger fills it
sed -i "s/\${applicationId}/$APP_PKG/g" "$A/AndroidManifest.xml"
echo "android-res.sh: $(ls "$T"/aar/main/*.aar | wc -l) main AARs, $(ls "$T"/aar/test/*.aar 2>/dev/null | wc -l) test-only AARs, R for ${#pkgs[@]} packages"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
"$AAPT" package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$A/AndroidManifest.xml" -I "$FW" "${res_args[@]}" \
  --extra-packages "$extra" -J "$GEN" -F "$A/resources.ap_" --output-text-symbols "$A"
# the app's own R.java (src/main/java) must carry the ids aapt gave: compare, then drop aapt's copy
appr=$GEN/${APP_PKG//.//}/R.java
norm() { grep -o 'int [A-Za-z0-9_]* *= *0x[0-9a-f]*' "$1" | sed 's/ *= */=/' | sort -u; }
mine=$B/src/main/java/${APP_PKG//.//}/R.java
if [ -f "$mine" ]; then
  missing=$(comm -13 <(norm "$appr") <(grep -o 'int [A-Za-z0-9_]* *= *[0-9x0-9a-fA-F]*;' "$mine" | sed 's/;//' | while read -r _ n _ v; do printf 'int %s=0x%08x\n' "$n" "$v"; done | sort -u) || true)
  if [ -n "$missing" ]; then echo "android-res.sh: ids in $mine that aapt did not assign (fix res/values/public.xml):" >&2; echo "$missing" >&2; exit 1; fi
fi
rm -f "$appr"
