/*
 * Gives UI code access to stored App records by passing every call to one AppRepository, returning
 * its LiveData for category lookups and forwarding saves to its insert method.
 */
package com.velsavex.messengerpro.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;

import com.velsavex.messengerpro.model.App;

import java.util.List;

public final class AppViewModel extends AndroidViewModel {
    private final AppRepository repository;

    public AppViewModel(Application application) {
        super(application);
        // The repository is built from the Application rather than an Activity, so it can outlive
        // screen rotations along with this ViewModel.
        repository = new AppRepository(application);
    }

    public final LiveData<List<App>> loadAppsByCategory(String category) {
        return repository.loadAppsByCategory(category);
    }

    public final void saveApp(App app) {
        repository.insert(app);
    }

}
