/*
 * Gives the data package one access point to the amounts DAO. The constructor fetches the shared
 * database, keeps its DAO and asks it once for the all-amounts and latest-amount LiveData queries,
 * which the getters hand out unchanged. Insert and delete hand each write to a one-shot AsyncTask
 * so it runs off the calling thread.
 */
package com.dradero.ccpdz.data;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

class AmountRepository {

    private storage.AmountDao amountDao;
    private LiveData<List<storage.Amount>> allAmounts;
    private LiveData<storage.Amount> latestAmount;

    AmountRepository(Application application) {
        AmountRoomDatabase amountRoomDatabase = AmountRoomDatabase.getInstance(application);
        amountDao = amountRoomDatabase.amountDao();
        allAmounts = amountDao.getAllAmounts();
        latestAmount = amountDao.getLatestAmount();
    }

    /**
     * Returns at once. The row is written later on a background thread, and observers of the
     * LiveData queries see it only after that write.
     */
    void insert(storage.Amount amount) {
        new InsertAmountTask(amountDao).execute(amount);
    }

    LiveData<List<storage.Amount>> getAllAmounts() {
        return allAmounts;
    }

    LiveData<storage.Amount> getLatestAmount() {
        return latestAmount;
    }

    void delete(storage.Amount amount) {
        new DeleteAmountTask(amountDao).execute(amount);
    }

    private static class InsertAmountTask extends AsyncTask<storage.Amount, Void, Void> {

        private storage.AmountDao amountDao;

        InsertAmountTask(storage.AmountDao dao) {
            this.amountDao = dao;
        }

        @Override
        protected Void doInBackground(storage.Amount... params) {
            // Only the first argument is used, which matches the single Amount passed by insert;
            // delete works the same way.
            amountDao.insert(params[0]);
            return null;
        }
    }

    private static class DeleteAmountTask extends AsyncTask<storage.Amount, Void, Void> {

        private storage.AmountDao amountDao;

        DeleteAmountTask(storage.AmountDao dao) {
            this.amountDao = dao;
        }

        @Override
        protected Void doInBackground(storage.Amount... params) {
            amountDao.delete(params[0]);
            return null;
        }
    }

}
