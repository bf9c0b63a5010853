package livedata;

import androidx.lifecycle.LiveData;

import io.realm.RealmChangeListener;
import io.realm.j0_2;
import io.realm.n0;

/**
 * LiveData over live Realm results: it holds the results from the start and, while observed, publishes
 * them again after every committed write to their file.
 */
public final class RealmResultsLiveData<E extends j0_2> extends LiveData<n0<E>> {
    private final n0<E> results;
    private final RealmChangeListener<n0<E>> listener = this::postValue;

    public RealmResultsLiveData(n0<E> results) {
        super(results);
        this.results = results;
    }

    @Override
    protected void onActive() {
        results.addChangeListener(listener);
    }

    @Override
    protected void onInactive() {
        results.removeChangeListener(listener);
    }
}
