/*
 * Connects the game's Lua code to Google Sign-In to obtain an ID token for the configured server
 * client id. `init` must run first, since it sets the activity and the shared sign-in client that
 * every static method uses. `getIdToken` stores the Lua handler and opens the sign-in screen.
 * `SdkManager.onActivityResult` passes the result back through `onGetToken`. Both that path and
 * `refreshIdToken` end in `handleSignInResult`, which answers the stored handler once and then
 * clears it.
 */
package com.games.khush.rummy.sdk;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.games.khush.rummy.AppActivity;
import com.games.khush.rummy.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;

public class GoogleSdk {
    private static final String TAG = "GoogleSdk";
    /**
     * Lua function handle for the pending token request. 0 means none is pending, and
     * `SdkManager.callbackLuaFunc` ignores any value that is not above 0.
     */
    static int lua_google_login;
    /**
     * Request code for the sign-in activity. `SdkManager.onActivityResult` compares against it to
     * route the returned intent to `onGetToken`.
     */
    static int RC_GET_TOKEN = 11086;
    private static GoogleSignInClient mGoogleSignInClient;
    private static GoogleSdk instance = null;
    public static GoogleSdk getInstance() {
        if(instance == null) {
            instance = new GoogleSdk();
        }
        return instance;
    }

    private AppActivity mActivity = null;
    /**
     * Because `requestIdToken` is set, the account returned later carries an ID token issued for
     * `serverClientId`, and `requestEmail` adds the email to it.
     */
    void init(AppActivity act) {
        mActivity = act;

        String serverClientId = mActivity.getString(R.string.server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                            .requestIdToken(serverClientId)
                                            .requestEmail()
                                            .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
    }

    /**
     * Overwrites any earlier handler without releasing it. The answer arrives asynchronously
     * through the activity result.
     */
    public static void getIdToken(int luaFun) {
        lua_google_login = luaFun;
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        getInstance().mActivity.startActivityForResult(signInIntent, RC_GET_TOKEN);
    }

    /**
     * Silent sign-in shows no UI and reports through the same `handleSignInResult`. If no
     * `getIdToken` call is pending, `lua_google_login` is 0 and the result reaches no Lua
     * function.
     */
    public static void refreshIdToken() {
        mGoogleSignInClient.silentSignIn()
                            .addOnCompleteListener(getInstance().mActivity, new OnCompleteListener<GoogleSignInAccount>() {
                                @Override
                                public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                    handleSignInResult(task);
                                }
                            });
    }

    /**
     * The completion listener is empty, so Lua is never told when sign-out finishes.
     */
    public static void signOut() {
        mGoogleSignInClient.signOut()
                            .addOnCompleteListener(getInstance().mActivity, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                }
                            });
    }

    /**
     * As with `signOut`, completion is not reported to Lua.
     */
    public static void revokeAccess() {
        mGoogleSignInClient.revokeAccess()
                            .addOnCompleteListener(getInstance().mActivity, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });
    }

    public void onGetToken(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
    }

    /**
     * `getResult(ApiException.class)` rethrows a failed sign-in as `ApiException`, which yields
     * result 1 with no token. Success yields result 0 plus the token. Clearing the handler
     * afterwards matches `callbackLuaFunc`, which releases the Lua function after calling it.
     */
    private static void handleSignInResult(@NonNull Task<GoogleSignInAccount> completedTask) {
        JsonObject ret = new JsonObject();
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String idToken = account.getIdToken();
            Log.i(TAG, "handleSignInResult: token received");
            ret.addProperty("result", 0);
            ret.addProperty("token", idToken);
        } catch (ApiException e) {
            Log.w(TAG, "handleSignInResult:error", e);
            ret.addProperty("result", 1);
        }
        SdkManager.callbackLuaFunc(lua_google_login, ret);
        lua_google_login = 0;
    }
}
