package com.wordpress.draritec

import com.wordpress.draritec.util.ArticlePrefetchManager
import com.wordpress.draritec.util.TestSiteManager
import org.junit.rules.ExternalResource
import wpstub.StubWordPressSite

/** Starts the stand-in WordPress site and points the app's test-site setting at it. */
class StubSiteRule : ExternalResource() {
    lateinit var site: StubWordPressSite

    override fun before() {
        // Posts prefetched from an earlier test's site would otherwise be shown again.
        ArticlePrefetchManager.clear()
        site = StubWordPressSite().start()
        TestSiteManager.setSite(site.baseUrl)
        MZApp.get().reinitForTestSite()
    }

    override fun after() {
        site.stop()
        TestSiteManager.clearSite()
    }
}
