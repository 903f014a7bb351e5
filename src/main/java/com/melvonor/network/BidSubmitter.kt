package com.melvonor.network

import kotlinx.coroutines.CancellationException
import retrofit2.Response
import unnamed.ApiClientHolder2
import java.util.UUID

/**
 * Bid-submission logic: builds the request, sends it and turns the reply
 * into a [SubmitResult].
 */
object BidSubmitter {

    data class SubmitResult(
        val success: Boolean,
        val message: String?,
        val count: Int
    )

    /**
     * Parse the HTTP response body and extract success / count.
     *
     * Pure function – no network.
     */
    fun parseResponse(response: Response<Any>, defaultCount: Int): SubmitResult {
        val code = response.code()
        if (!response.isSuccessful()) {
            val msg = when (code) {
                429, 408 -> "Server busy. Please try again in a moment."
                // Gateway and server errors may arrive after the bids were stored, so the user is
                // pointed to Bid History before retrying.
                500, 502, 503, 504 -> "Server busy. Please check Bid History — if missing, try again."
                else -> "Request failed ($code). Please try again."
            }
            return SubmitResult(false, msg, 0)
        }

        // Parse the response body directly from the caller's ApiResponse
        val body = response.body()
        val spRaw = body as? Map<String, Any?>

        val successRaw = spRaw?.get("success")
        /**
         * A missing, non-boolean or unparseable "success" counts as failure, so a 2xx reply alone
         * never reports success.
         */
        val success = successRaw as? Boolean ?: false
        val msgRaw = spRaw?.get("message") as? String
        if (!success) {
            return SubmitResult(
                false,
                msgRaw ?: "Failed to place bids",
                0
            )
        }

        val dataMap = spRaw?.get("data") as? Map<String, Any?>
        val countRaw = dataMap?.get("count") as? Number
        /**
         * A success reply without a numeric data.count reports defaultCount instead. placeBids
         * passes the number of bids sent, so three bids give a count of 3.
         */
        val count = countRaw?.toInt() ?: defaultCount

        return SubmitResult(true, msgRaw, count)
    }

    /**
     * Place bids with a unique client_request_id.
     *
     * Single attempt per user action — no automatic retry.
     * Returns a [SubmitResult] with success details.
     */
    suspend fun placeBids(
        mobile: String,
        gameName: String,
        bids: List<Map<String, Any?>>
    ): SubmitResult {
        // An empty list returns early and makes no network call.
        if (bids.isEmpty()) {
            return SubmitResult(false, "No bids to place", 0)
        }

        // A fresh client_request_id is generated on every call, so each user action carries its
        // own identifier.
        val requestBody = mapOf(
            Pair("mobile", mobile),
            Pair("game_name", gameName),
            Pair("client_request_id", UUID.randomUUID().toString()),
            Pair("bids", bids)
        )

        // The request is sent once. Any exception becomes a failed result and never propagates to
        // the caller, except a cancellation of the caller's coroutine, which is passed on.
        return try {
            val response = ApiClientHolder2.getRepository().placeBidBatch(requestBody)
            parseResponse(response, bids.size)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Network failures are told apart only by substrings of the exception text; a message
            // that matches none of them, or a null one, falls through to the generic error branch.
            val m = e.message ?: ""
            val isNetwork = m.contains("timeout", true) ||
                m.contains("Unable to resolve", true) ||
                m.contains("failed to connect", true) ||
                m.contains("Connection", true)
            val userMsg = if (isNetwork) {
                "Network issue. Please check Bid History before retrying."
            } else {
                "Error: " + (e.message ?: "Please try again")
            }
            SubmitResult(false, userMsg, 0)
        }
    }
}
