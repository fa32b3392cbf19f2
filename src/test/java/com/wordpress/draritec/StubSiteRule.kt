package com.wordpress.draritec

import com.wordpress.draritec.util.TestSiteManager
import org.junit.rules.ExternalResource
import wpstub.StubWordPressSite

/** Starts the stand-in WordPress site and points the app's test-site setting at it. */
class StubSiteRule : ExternalResource() {
    lateinit var site: StubWordPressSite

    override fun before() {
        site = StubWordPressSite().start()
        TestSiteManager.setSite(site.baseUrl)
        MZApp.get().reinitForTestSite()
    }

    override fun after() {
        site.stop()
        TestSiteManager.clearSite()
    }
}
