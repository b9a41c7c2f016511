/*
 * Exposes the repository's amount operations to UI components, and it outlives configuration
 * changes. The repository and both LiveData queries are created once per ViewModel, so every
 * observer of this instance shares the same streams.
 */
package com.dradero.ccpdz.data;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class AmountViewModel extends AndroidViewModel {

    private AmountRepository repository;
    private LiveData<List<storage.Amount>> allAmounts;
    private LiveData<storage.Amount> latestAmount;

    public AmountViewModel(Application application) {
        super(application);
        repository = new AmountRepository(application);
        allAmounts = repository.getAllAmounts();
        latestAmount = repository.getLatestAmount();
    }

    /**
     * Delegates to the repository, which writes asynchronously, so the call returns before the row
     * exists.
     */
    public void insert(storage.Amount amount) {
        repository.insert(amount);
    }

    public LiveData<List<storage.Amount>> getAllAmounts() {
        return allAmounts;
    }

    public LiveData<storage.Amount> getLatestAmount() {
        return latestAmount;
    }

    public void delete(storage.Amount amount) {
        repository.delete(amount);
    }

}
