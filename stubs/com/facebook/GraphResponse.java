/*
 * Stand-in for the Facebook SDK's Graph API response (a sign-in service, not rebuilt here); the
 * answer itself is the JSONObject handed beside it.
 */
package com.facebook;

public class GraphResponse {
}
