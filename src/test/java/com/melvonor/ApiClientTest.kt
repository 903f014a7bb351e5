package com.melvonor

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import unnamed.ApiClientHolder2
import java.net.URL

/** A call through the app's API client reaches the stand-in and its answer is parsed into the model. */
class ApiClientTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun appVersionComesFromTheStandIn() = runBlocking {
        standIn.backend.state.getAsJsonObject("app_version").addProperty("version_code", 3)
        // `getAppVersion` is a suspend call, which is why the test runs inside `runBlocking`.
        val response = ApiClientHolder2.getRepository().getAppVersion(1, "1.0")
        assertTrue(response.isSuccessful)
        val body = response.body()!!
        assertTrue(body.success)
        assertEquals(3, body.data.versionCode)
        assertEquals("1.0", body.data.versionName)
        assertEquals(standIn.backend.baseUrl + "melvonor-release.apk", body.data.url)
        assertTrue(String(URL(body.data.url).readBytes()).startsWith("stand-in APK"))
    }
}
