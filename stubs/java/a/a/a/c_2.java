/*
 * Stand-in for an Rx activity-result helper: a headless fragment starts the intent for a result,
 * and the Observable emits that result once.
 */
package a.a.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public final class c_2 {

    public static Observable<Result> a(Activity activity, Intent intent, int requestCode) {
        return Observable.create(emitter -> {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.requestCode = requestCode;
            fragment.emitter = emitter;
            activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        });
    }

    public static final class Result {

        private final Intent data;

        Result(Intent data) {
            this.data = data;
        }

        /**
         * The data Intent of the result.
         */
        public Intent b() {
            return data;
        }
    }

    public static class ResultFragment extends Fragment {

        Intent intent;
        int requestCode;
        ObservableEmitter<Result> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != this.requestCode) {
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            emitter.onNext(new Result(data));
            emitter.onComplete();
        }
    }
}
