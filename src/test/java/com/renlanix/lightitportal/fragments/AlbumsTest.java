/*
 * Drives the albums section of the main activity after sign-in: the album grid, the photo grid,
 * the full-screen pager, uploads through a gallery picker, deletion and saving. The helpers chain:
 * openAlbum opens the drawer item and taps an album tile; pick answers the menu item's picker with
 * files from file. shown reads the grid's view model and checks its adapter against it. Uploads
 * run by building DataLoaderService by hand, and downloads by stepping the main looper in
 * waitForDownloads. Results are read from view models, the activity's pending set, dialogs and
 * notifications.
 */
package com.renlanix.lightitportal.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.renlanix.lightitportal.AppTest;
import com.renlanix.lightitportal.LoopViewPager;
import com.renlanix.lightitportal.R;
import com.renlanix.lightitportal.activities.MainActivity;
import com.renlanix.lightitportal.database.models.AlbumPhotoModel;
import com.renlanix.lightitportal.services.DataLoaderService;
import com.renlanix.lightitportal.view_models.PhotosListVM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import portal.host.Host;

/** Albums, photos grid, full-screen pager, upload, delete and save of album photos (issue 12). */
public class AlbumsTest extends AppTest {

    /**
     * Adapter positions in the album grid, which holds 3 albums.
     */
    private static final int OFFICE_LIFE = 2, CORPORATE_PARTY = 1; // album tiles, newest album first

    /**
     * Looks up the view by id in the top fragment and casts it after passing it through
     * EmployeesTest.lay.
     */
    private static RecyclerView grid(MainActivity main, int id) {
        return (RecyclerView) EmployeesTest.lay(EmployeesTest.top(main).getView().findViewById(id));
    }

    private static void tap(RecyclerView grid, int position) throws Exception {
        Thread.sleep(600); // the adapters drop taps within 500 ms of the last one
        // findViewHolderForAdapterPosition returns null for a position not laid out, so tapping an
        // off-screen item fails with a NullPointerException.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Host.settle();
    }

    private static MainActivity openAlbum(int tile) throws Exception {
        MainActivity main = signInAsAnna();
        EmployeesTest.drawer(main, R.id.nav_light_it_life);
        tap(grid(main, R.id.grid_view_album), tile);
        return main;
    }

    /** What the photos grid shows: its view model's list, which the grid's adapter must hold in full. */
    private static List<AlbumPhotoModel> shown(MainActivity main) {
        // Callers get the view model's list, and the assert also checks that the adapter holds all
        // of it.
        List<AlbumPhotoModel> photos = ViewModelProviders.of(main).get(PhotosListVM.class).getData().getValue();
        assertEquals(photos.size(), grid(main, R.id.recycler_photo).getAdapter().getItemCount());
        return photos;
    }

    static Uri file(Activity a, String name, boolean png) throws Exception {
        File f = new File(a.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 PNG when png is set, otherwise plain text bytes, which the video upload
            // uses.
            if (png) Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write("not a picture".getBytes());
        }
        return Uri.fromFile(f);
    }

    /** Picks the given files through the menu item's picker, as a gallery would answer. */
    private static void pick(MainActivity main, int menuItem, Uri... uris) throws Exception {
        // Selecting the menu item starts the picker, which is then answered with RESULT_OK.
        main.onOptionsItemSelected(new RoboMenuItem(menuItem));
        ShadowActivity.IntentForResult picker = nextPicker(main);
        Intent data = new Intent();
        ClipData clip = ClipData.newRawUri("picked", uris[0]);
        // The first uri starts the clip, the rest are appended; more than one travels as ClipData,
        // a single one as the intent's data.
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        if (uris.length > 1) data.setClipData(clip);
        else data.setData(uris[0]);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, data);
    }

    private static ShadowActivity.IntentForResult nextPicker(MainActivity main) {
        ShadowActivity.IntentForResult next;
        // Skips started activities that are not ACTION_PICK and returns null once none is left,
        // which lets a test assert that no picker opened.
        do next = shadowOf(main).getNextStartedActivityForResult();
        while (next != null && !Intent.ACTION_PICK.equals(next.intent.getAction()));
        return next;
    }

    @Test
    public void albumsGridPagerAndUploads() throws Exception {
        MainActivity main = signInAsAnna();
        EmployeesTest.drawer(main, R.id.nav_light_it_life);
        // Three album tiles, and the main progress bar must be hidden once the list is shown.
        assertEquals(3, grid(main, R.id.grid_view_album).getAdapter().getItemCount());
        assertTrue(!main.isMainProgressBarVisible());

        tap(grid(main, R.id.grid_view_album), OFFICE_LIFE);
        assertEquals(3, shown(main).size());
        // Tapping position 1 opens the pager on the photo with id 2; moving to page 2 must update
        // the activity's photo position.
        tap(grid(main, R.id.recycler_photo), 1);
        FragmentPager pager = (FragmentPager) EmployeesTest.top(main);
        assertEquals(2L, (long) pager.getPhotoModel().getId());
        ((LoopViewPager) pager.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        Host.settle();
        assertEquals(2, main.getPhotoPosition());
        main.onBackPressed();
        Host.settle();

        // several photos: placeholders first, upload buttons blocked meanwhile
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(main, R.id.menu_upload_photos, file(main, "one.png", true), file(main, "two.png", true));
        // The two picked files show at once as placeholders next to the three server photos, 3 + 2
        // = 5.
        assertEquals(5, shown(main).size());
        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("upload_media", upload.getAction());
        // The started upload intent is run synchronously through the service, then the main looper
        // is drained so its results reach the grid.
        Robolectric.buildIntentService(DataLoaderService.class, upload).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits 600 ms before the menu call, the same gap tap leaves.
        Thread.sleep(600);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_upload_videos));
        // While the photos upload, the video menu item gives the uploading toast and starts no
        // picker.
        assertEquals(main.getString(R.string.photos_uploading_toast), ShadowToast.getTextOfLatestToast());
        assertNull(nextPicker(main));
        Host.settle();
        List<AlbumPhotoModel> photos = shown(main);
        assertEquals(5, photos.size());
        // After upload no photo keeps a local uri, and the two newest carry server paths built
        // from album 1 and their ids.
        for (AlbumPhotoModel p : photos) assertNull(p.getUri());
        assertTrue(photos.get(0).getFile().contains("/media/uploads/album1-" + photos.get(0).getId()));
        assertTrue(photos.get(1).getFile().contains("/media/uploads/album1-" + photos.get(1).getId()));

        // a video, once the photos are done
        Thread.sleep(600);
        // The text file goes to the video picker; one more item makes 6, with the video first and
        // no uri left.
        pick(main, R.id.menu_upload_videos, file(main, "clip.mp4", false));
        Host.settle();
        photos = shown(main);
        assertEquals(6, photos.size());
        assertEquals("video", photos.get(0).getContentType());
        assertNull(photos.get(0).getUri());
        // The upload notification must exist on a channel whose id starts with upload.
        assertNotNull(progress((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE), "upload"));
    }

    @Test
    public void staffUploadsIntoAnotherOnesPrivateAlbum() throws Exception {
        MainActivity main = openAlbum(CORPORATE_PARTY);   // Sofia's, private; Anna is staff
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pick(main, R.id.menu_upload_photos, file(main, "party.png", true));
        Host.settle();
        List<AlbumPhotoModel> photos = shown(main);
        // The album had 2 photos; the picked one makes 3, and exactly one has a server path under
        // album 2 with its own id.
        assertEquals(3, photos.size());
        long uploaded = photos.stream().filter(p -> p.getUri() == null && p.getFile().contains("/media/uploads/album2-" + p.getId())).count();
        assertEquals(1, uploaded);
    }

    @Test
    public void deletingPhotosFromThePager() throws Exception {
        MainActivity main = openAlbum(CORPORATE_PARTY);
        assertEquals(2, shown(main).size());
        tap(grid(main, R.id.recycler_photo), 0);
        // Two rounds, one per photo: each opens the delete dialog from the menu and confirms it.
        for (int left = 1; left >= 0; left--) {
            Thread.sleep(600);
            main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_photo));
            Host.settle();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogFragmentDeletePhoto");
            ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.settle();
        }
        // the last one gone, the pager gives way to the empty grid
        assertTrue(EmployeesTest.top(main) instanceof FragmentPhotos);
        assertEquals(0, shown(main).size());
        assertEquals(View.VISIBLE, EmployeesTest.top(main).getView().findViewById(R.id.no_photo).getVisibility());
    }

    @Test
    public void savingPhotosWithProgressAndRetryDialogs() throws Exception {
        MainActivity main = openAlbum(OFFICE_LIFE);
        tap(grid(main, R.id.recycler_photo), 2);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_download_photo));
        waitForDownloads(main);
        // One saved out of one, as read from the download notification.
        assertEquals(main.getString(R.string.amount_of_downloaded, 1, 1), progress(notifications, "download"));

        // a photo the server no longer has: the retry dialog, and after a second failure the final one
        FragmentPager pager = (FragmentPager) EmployeesTest.top(main);
        // Points the shown photo at a file the test server does not have, so the next save fails.
        pager.getPhotoModel().setFile(server.url() + "/media/uploads/gone.png");
        Thread.sleep(600);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_download_photo));
        waitForDownloads(main);
        // Advancing the clock 5 seconds lets the failure dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.settle();
        DialogFragment failed = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogPhotosDownloadFailed");
        ((AlertDialog) failed.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForDownloads(main);
        // The retry fails too: zero of one saved, and the second failure dialog shows.
        assertEquals(main.getString(R.string.amount_of_downloaded, 0, 1), progress(notifications, "download"));
        DialogFragment again = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogPhotosDownloadFailedAgain");
        assertNotNull(again);
        ((AlertDialog) again.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // Confirming the last dialog must empty the activity's set of photos pending download.
        assertTrue(main.getAlbumPhotoModelsSet().isEmpty());
    }

    /** Picasso batches its deliveries on the clock, which only moves when told. */
    private static void waitForDownloads(MainActivity main) throws Exception {
        Host.settle();
        // At most 40 rounds of a 250 ms sleep and a 300 ms clock advance, stopping early once the
        // pending set is empty.
        for (int i = 0; i < 40 && !main.getAlbumPhotoModelsSet().isEmpty(); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        Host.settle();
    }

    /** The text of the notification on the given channel, which the app must have created. */
    private static String progress(NotificationManager notifications, String channel) {
        // Returns the text of the first notification whose channel id starts with the given
        // prefix, after asserting that its channel was registered; null when no notification
        // matches. A match without text yields the string null, since String.valueOf receives a
        // null.
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            if (n.getChannelId() != null && n.getChannelId().startsWith(channel)) {
                assertNotNull(notifications.getNotificationChannel(n.getChannelId()));
                return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        return null;
    }
}
