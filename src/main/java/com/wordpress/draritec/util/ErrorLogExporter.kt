/*
 * Collects the app's error-level logcat lines and exports them as a text file that the user can
 * share. When the saved switch is on, init or setEnabled starts a coroutine that clears logcat and
 * then streams its error lines into a capped in-memory buffer. setEnabled(false) stops that
 * coroutine and destroys the logcat process. While collection runs, export copies the buffer;
 * otherwise it takes a one-time dump. Either way it writes a header and the lines to a timestamped
 * file under the external files directory and opens a share chooser. The collecting flag is shared
 * by the reader loop, export, and the start and stop paths.
 */
package com.wordpress.draritec.util

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.content.FileProvider
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ErrorLog 错误日志收集器
 * 支持持续收集 + 一次性导出
 *
 * - setEnabled(true): 启动 logcat 持续收集到内存缓冲区
 * - export(): 如果有持续收集的缓冲，直接导出；否则一次性读取
 * - 持续收集受 SharedPreferences 开关控制
 */
object ErrorLogExporter {

    private const val PREFS_NAME = "log_prefs"
    private const val KEY_ENABLED = "log_collect_enabled"
    internal const val MAX_LINES = 2000

    /**
     * Set when a collection starts. The reader loop checks it before each line, and export uses it
     * to choose between the buffer and a dump.
     */
    internal var collecting = false
    internal var process: Process? = null
    private var collectJob: Job? = null
    private var prefs: SharedPreferences? = null

    // 内存缓冲区：持续收集的日志行（读取线程写入，导出时读取，所以加锁）
    internal val buffer: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val _isCollecting = MutableStateFlow(false)
    val isCollecting: StateFlow<Boolean> = _isCollecting.asStateFlow()

    private val _isEnabled = MutableStateFlow(false)
    val isEnabled: StateFlow<Boolean> = _isEnabled.asStateFlow()

    /** 初始化（开启开关时启动持续收集） */
    fun init(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // init must run before setEnabled, because prefs stays null until then and setEnabled
        // would persist nothing.
        _isEnabled.value = prefs?.getBoolean(KEY_ENABLED, false) ?: false
        if (_isEnabled.value) startCollecting(context)
    }

    /** 切换日志收集开关 */
    fun setEnabled(enabled: Boolean, context: Context) {
        prefs?.edit()?.putBoolean(KEY_ENABLED, enabled)?.apply()
        _isEnabled.value = enabled
        if (enabled) startCollecting(context) else stopCollecting()
    }

    /**
     * 持续收集用：启动 logcat 后台收集到内存缓冲区
     */
    private fun startCollecting(context: Context) {
        // Repeated enables are ignored. The flag is set right away, before the delayed job starts,
        // so a second call within the 500 ms already sees it.
        if (collecting) return
        collecting = true
        // Each new collection starts from an empty buffer, so lines from an earlier session are
        // discarded.
        buffer.clear()
        _isCollecting.value = true

        // 延迟 500ms 后启动；在此期间关闭会取消它，logcat 就不会启动
        collectJob = MainScope().launch {
            delay(500)
            withContext(Dispatchers.IO) {
                try {
                    Runtime.getRuntime().exec("logcat -c") // 清空 logcat 缓冲区
                    process = Runtime.getRuntime().exec(
                        arrayOf("logcat", "-v", "threadtime", "*:E")
                    )
                    val reader = BufferedReader(InputStreamReader(process!!.inputStream))
                    while (collecting) {
                        // readLine blocks until logcat emits a line. Null means the process output
                        // ended, which ends the loop.
                        val line = reader.readLine() ?: break
                        if (line.isNotBlank()) {
                            buffer.add(line)
                            // Keeps a sliding window: at 2001 entries, index 0 is removed and the
                            // size returns to 2000.
                            if (buffer.size > MAX_LINES) buffer.removeAt(0)
                        }
                    }
                } catch (_: Exception) {}
                // logcat failed or its stream ended on its own: collection is over, so exports
                // fall back to a one-time dump and a later enable starts it again.
                if (isActive) {
                    // This is skipped after a cancel from stopCollecting, which resets these flags
                    // itself. It also stops a cancelled older job from clearing the state of a
                    // newer collection.
                    collecting = false
                    _isCollecting.value = false
                }
            }
        }
    }

    /** 停止持续收集并释放资源 */
    private fun stopCollecting() {
        // Clearing the flag first makes export switch to a dump at once. cancel stops a job that
        // is still waiting out its delay, and destroy ends a running logcat.
        collecting = false
        collectJob?.cancel()
        try { process?.destroy() } catch (_: Exception) {}
        _isCollecting.value = false
    }

    /**
     * 导出日志 — 如果持续收集在运行就用缓冲区内容，否则一次性读取
     */
    suspend fun export(context: Context): Boolean = withContext(Dispatchers.IO) {
        try {
            // The copy is taken under the list's own lock, because toList iterates and the reader
            // thread may append at the same time.
            val lines = if (collecting) {
                // 从缓冲区取快照
                synchronized(buffer) { buffer.toList() }
            } else {
                runDumpOnce()
            }
            // An empty capture returns false and creates no file. Any exception also yields false,
            // so callers only learn success or failure.
            if (lines.isEmpty()) return@withContext false

            // The timestamp has second resolution, so two exports in the same second get the same
            // name, and writeText overwrites the earlier file.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val logDir = File(context.getExternalFilesDir(null), "logs")
            if (!logDir.exists()) logDir.mkdirs()
            val logFile = File(logDir, "error_log_$timestamp.txt")

            val header = buildString {
                appendLine("========== 错误日志 ==========")
                appendLine("应用版本: ${getVersionName(context)}")
                appendLine("设备: ${Build.MANUFACTURER} ${Build.MODEL}")
                appendLine("系统: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
                appendLine("导出时间: ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())}")
                appendLine("收集状态: ${if (collecting) "持续收集中" else "一次性读取"}")
                appendLine("==============================")
                appendLine()
            }

            logFile.writeText(header + lines.joinToString("\n"))
            // share swallows its own failures, so export still returns true once the file is
            // written.
            share(context, logFile.absolutePath)
            true
        } catch (_: Exception) {
            false
        }
    }

    /** 一次性日志读取 */
    internal fun runDumpOnce(): List<String> {
        return try {
            // With -d, logcat prints its current buffer and exits. The output is limited to
            // priority E and above, in threadtime format.
            val proc = Runtime.getRuntime().exec(
                arrayOf("logcat", "-d", "-v", "threadtime", "*:E")
            )
            // readText reads until logcat closes its output, and waitFor then waits for the
            // process to exit.
            val output = proc.inputStream.bufferedReader().use { it.readText() }
            proc.waitFor()
            output.lines().filter { it.isNotBlank() }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** 调起分享 */
    internal fun share(context: Context, filePath: String) {
        try {
            val file = File(filePath)
            // Needs a FileProvider registered under this authority whose paths cover the logs
            // directory; otherwise it throws and sharing silently does nothing.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "错误日志 ${file.name}")
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val chooser = Intent.createChooser(intent, "分享错误日志")
            // NEW_TASK is required when the context passed in is not an Activity, for example the
            // application context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (_: Exception) {
        }
    }

    internal fun getVersionName(context: Context): String {
        return try {
            // A null versionName maps to unknown, just as a failed lookup does.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown"
        } catch (_: Exception) { "unknown" }
    }

    /** 清除已导出的日志文件 */
    fun clearExportedLogs(context: Context) {
        try {
            val logDir = File(context.getExternalFilesDir(null), "logs")
            if (logDir.exists()) {
                // listFiles returns null if the directory cannot be read, and then nothing is
                // deleted.
                logDir.listFiles()?.forEach { it.delete() }
            }
        } catch (_: Exception) {}
    }
}
