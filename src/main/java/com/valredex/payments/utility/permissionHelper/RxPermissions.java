package com.valredex.payments.utility.permissionHelper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;

/**
 * Runtime permissions as observables. Permissions the activity already holds are answered at once;
 * the others are asked of the user in one system dialog, through a fragment without a view that
 * this class adds to the activity to receive the answer. Nothing is asked until subscription.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits true once if every permission is granted, false if any is refused.
     */
    public Observable<Boolean> request(final String... permissions) {
        if (permissions.length == 0) {
            return Observable.just(true);
        }
        return requestEach(permissions).buffer(permissions.length).map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission permission : answers) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Emits one Permission per name, in the order given.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Func0<Observable<Permission>>() {
            @Override
            public Observable<Permission> call() {
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> toAsk = new ArrayList<>();
                PermissionsFragment fragment = null;
                for (String permission : permissions) {
                    if (isGranted(permission)) {
                        answers.add(Observable.just(new Permission(permission, true)));
                        continue;
                    }
                    if (fragment == null) {
                        fragment = fragment();
                    }
                    ReplaySubject<Permission> subject = fragment.subjects.get(permission);
                    if (subject == null) {
                        subject = ReplaySubject.create();
                        fragment.subjects.put(permission, subject);
                        toAsk.add(permission);
                    }
                    answers.add(subject);
                }
                if (!toAsk.isEmpty()) {
                    fragment.ask(toAsk.toArray(new String[0]));
                }
                return Observable.concat(Observable.from(answers));
            }
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /**
     * Receives the system's answer and hands each permission's result to whoever waits for it.
     */
    public static class PermissionsFragment extends Fragment {
        private final Map<String, ReplaySubject<Permission>> subjects = new HashMap<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @TargetApi(Build.VERSION_CODES.M)
        void ask(String[] permissions) {
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (permissions.length == 0) {
                // The request was interrupted: everything still waiting counts as refused.
                permissions = subjects.keySet().toArray(new String[0]);
                grantResults = new int[permissions.length];
                Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
            }
            for (int i = 0; i < permissions.length; i++) {
                ReplaySubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    subject.onCompleted();
                }
            }
        }
    }
}
