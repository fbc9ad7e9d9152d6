/*
 * Provides a shared base for the app's activities: fragment swapping, Navigation component moves,
 * keyboard hiding, toasts, starting DataLoaderService and receiving ApiEvent objects over
 * EventBus. A subclass must assign fragmentContainer and fragmentNavigatorController before the
 * fragment or navigation methods run, because every one of those methods looks views up by these
 * ids. The activity is registered on EventBus only between onStart and onStop, and each ApiEvent
 * is handed to the subclass's onApiEventReceived on the main thread.
 */
package com.renlanix.lightitportal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.Navigation;

import com.renlanix.lightitportal.api.ApiEvent;
import com.renlanix.lightitportal.fragments.base.BaseFragment;
import com.renlanix.lightitportal.services.DataLoaderService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources can be used on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * View id of the container that replaceFragment swaps fragments into; a subclass sets it.
     */
    protected int fragmentContainer;
    /**
     * Id of the navigation host that every Navigation.findNavController call here resolves; a
     * subclass sets it.
     */
    protected int fragmentNavigatorController;
    protected abstract void onApiEventReceived(ApiEvent event);

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, fragmentNavigatorController).navigateUp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events arrive only while the activity
        // is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky delivery means an ApiEvent posted while the activity was stopped is still delivered
     * on the next register in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventReceived(ApiEvent event) {
        onApiEventReceived(event);
        // Removing the sticky event after handling keeps the same event from being delivered again
        // on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * This method performs any background loading through DataLoader service
     *
     * @param action type of data to load from api
     * @param extras arguments to api
     */
    protected void requestDataLoader(String action, Bundle extras) {
        Intent intent = new Intent(this, DataLoaderService.class);
        intent.setAction(action);
        // A null bundle is allowed; the service then gets only the action.
        if (extras != null)
            intent.putExtras(extras);
        startService(intent);
    }

    public void hideKeyboard() {
        View view;
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        view = getCurrentFocus();
        // With nothing focused, a new unattached View is used, whose window token is null.
        if (view == null) view = new View(this);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected Fragment getFragmentBy(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public void replaceFragment(BaseFragment fragment, boolean withBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (withBackStack)
            transaction.addToBackStack(fragment.getTAG());
        transaction.replace(fragmentContainer,
                fragment, fragment.getTAG()).commit();
    }

    /**
     * Pops the back stack and then navigates to the given destination.
     *
     * @param destinationFragmentID navigation destination id
     */
    public void navigateWithPopBackStackTo(int destinationFragmentID) {
        // Popping first removes the current destination, so Back from the new screen skips it.
        Navigation.findNavController(this, fragmentNavigatorController).popBackStack();
        Navigation.findNavController(this, fragmentNavigatorController).navigate(destinationFragmentID);
    }

    /**
     * This method is processing navigation with Bundle.
     *
     * @param destinationFragmentID navigation destination id
     * @param bundle                arguments for the destination
     * @param isBackStack           whether to pop the back stack first
     */
    public void navigateWithArgumentsTo(int destinationFragmentID, Bundle bundle, boolean isBackStack) {
        if (isBackStack) {
            Navigation.findNavController(this, fragmentNavigatorController).popBackStack();
        }
        Navigation.findNavController(this, fragmentNavigatorController).navigate(destinationFragmentID, bundle);
    }

//---------------------------------------- Common methods -----------------------------------------

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
