/*
 * Wraps Google Sign-In in RxJava types. configure must run first, because it reads activity to
 * build signInClient, and signIn and signOut both use that client. The client asks for an ID token
 * for the server OAuth client id and for the email. signIn passes the client's sign-in intent to
 * c_2.a, turns each result into a sign-in task, adapts the task to an Observable and takes the
 * first account. signOut turns the client's sign-out task into a Completable.
 */
package com.ixsavio.netwa.ui.options;

import a.a.a.c_2;

import android.app.Activity;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import com.ixsavio.netwa.R;
import com.ixsavio.netwa.billing.errors.SignInCanceledError;
import com.ixsavio.netwa.billing.errors.SignInError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleAccountManager
{

    /**
     * Package-private and set by ContextAccountManager before configure reads it; it stays null
     * there when the context is not an Activity.
     */
    Activity activity;


    private GoogleSignInClient signInClient;

    void configure()
    {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.server_oauth_id))
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(activity, signInOptions);
    }

    public Single<GoogleSignInAccount> signIn()
    {
        Observable<Task<GoogleSignInAccount>> accountTask = c_2.a(activity,
                signInClient.getSignInIntent(), 1)
                .map(result -> GoogleSignIn.getSignedInAccountFromIntent(result.b()));

        Observable<GoogleSignInAccount> account = accountTask
                .flatMap(this::toObservable);

        // firstOrError turns the stream into a Single of the first account, fails if the stream
        // ends empty, and passes on the mapped sign-in errors.
        return account
                .firstOrError();
    }

    public Completable signOut()
    {
        return Completable.create(emitter ->
        {
            signInClient.signOut().addOnCompleteListener(task -> {
                if(task.isSuccessful())
                {
                    emitter.onComplete();
                }
                else
                {
                    emitter.onError(task.getException());
                }
            });
        });
    }

    /**
     * Emits the account on success. Any failure becomes SignInCanceledError for the cancel status
     * code and SignInError otherwise, so callers can tell a user cancel from other sign-in
     * failures.
     */
    private Observable<GoogleSignInAccount> toObservable(Task<GoogleSignInAccount> task)
    {
        return Observable.create(emitter ->
                task.addOnCompleteListener(completed -> {
                    if(completed.isSuccessful())
                    {
                        emitter.onNext(completed.getResult());
                    }
                    else
                    {
                        // status code 12501 means the user canceled the sign-in
                        emitter.onError(completed.getException() instanceof ApiException &&
                                ((ApiException) completed.getException()).getStatusCode() == 12501
                            ? new SignInCanceledError(completed.getException())
                                : new SignInError(completed.getException()));
                    }
        }));
    }



}
