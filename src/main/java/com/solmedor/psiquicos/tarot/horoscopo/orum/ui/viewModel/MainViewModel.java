package com.solmedor.psiquicos.tarot.horoscopo.orum.ui.viewModel;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * MainActivity's dialog state: MyFCMService raises the wallet-updated flag, billing the pending one.
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<Boolean> showWalletUpdatedDialog = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showPendingTransactionDialog = new MutableLiveData<>(false);

    public LiveData<Boolean> getShowWalletUpdatedDialog() {
        return showWalletUpdatedDialog;
    }

    public void setShowWalletUpdatedDialog(boolean show) {
        update(showWalletUpdatedDialog, show);
    }

    public void setShowPendingTransactionDialog(boolean show) {
        update(showPendingTransactionDialog, show);
    }

    // Callers run on the main thread or on a service/billing thread.
    private static void update(MutableLiveData<Boolean> data, boolean value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }
}
