// Stand-in for PictureSelector 2.x's rxbus2.RxUtils (the served PictureSelector lacks it).
package com.luck.picture.lib.rxbus2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    /** Runs task.doSth on an io thread, then hands its result to task.onNext (or the error to onError) on the main thread. */
    public static <T> void io(final RxSimpleTask<T> task) {
        Observable.fromCallable(() -> task.doSth(task.getObjects()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onNext, task::onError);
    }

    public abstract static class RxSimpleTask<T> {
        private final Object[] objects;

        public RxSimpleTask(Object... objects) {
            this.objects = objects;
        }

        public abstract T doSth(Object... objects);

        public void onNext(T t) {
        }

        public void onError(Throwable e) {
        }

        public Object[] getObjects() {
            return objects;
        }
    }
}
