/*
 * Lists search results with native ads mixed in, and lets each song be played, shared, opened for
 * its license or downloaded through the system DownloadManager. The owner fills it with setData
 * and setAds and then calls MixData, which interleaves ads into the data list. Binding a song row
 * wires its popup menu, or, while the song's file status is set, posts a NotifyDataChangedRunnable
 * instead. onDownloadMenuItemClick sets that status before calling downloadThing, and each
 * download outcome clears it. The quiet flag, reset by each new download, limits the failure
 * dialog to one showing until the next download starts.
 */
package com.ay.freemusic.freemusicdownload.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.listeners.AlternativeSearchDownloadListener;
import app.ui.adapter.listeners.CancelDialogListener;
import app.ui.adapter.listeners.NotifyDataChangedRunnable;
import app.ui.adapter.listeners.SearchMenuItemListener;
import app.ui.adapter.listeners.SearchViewHolderMenuListener;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.Utils.AdsUtil;
import com.ay.freemusic.freemusicdownload.Utils.DownloadProgressView;
import com.ay.freemusic.freemusicdownload.Utils.Util;
import com.ay.freemusic.freemusicdownload.activities.LicenseActivity;
import com.ay.freemusic.freemusicdownload.helper.AdTemplateViewHolder;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.interfaces.PlayerInterfaces;
import com.ay.freemusic.freemusicdownload.models.ConfManager;
import com.ay.freemusic.freemusicdownload.models.SongObject;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every download's listener: set true when a download starts and false once the HTTP
     * data error dialog is shown, so later failures stay silent until the next downloadThing call.
     */
    private boolean quiet = true;
    /**
     * Ad pool that setAds appends to and MixData draws from at random.
     */
    public ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private Context context;
    private ArrayList<Object> data = new ArrayList<>();
    /**
     * Only the id of the most recently enqueued download is kept; each downloadThing call
     * overwrites it and downloadManager.
     */
    private long downloadID;
    private DownloadManager downloadManager;
    private PlayerInterfaces playObjectInterface;
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * Holder for a song row: name, size, the view that opens the option menu, and a progress view
     * for a running download.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView thingName, thingSize, thingOptionItem;
        public DownloadProgressView downloadProgressView;

        public SearchViewHolder(View view) {
            super(view);
            thingName = view.findViewById(R.id.txtThingName);
            thingSize = view.findViewById(R.id.txtThingSize);
            thingOptionItem = view.findViewById(R.id.thingOptionMenı);
            downloadProgressView = view.findViewById(R.id.downloadProgressView);
        }
    }

    public SearchActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that gives other classes the adapter's private context.
     */
    public static Context getContext(SearchActivityAdapter object) {
        return object.context;
    }

    /**
     * Enqueues the song's URL, trimmed of surrounding spaces, with DownloadManager, with a
     * notification shown while it runs and after it completes. The holder's progress view then
     * tracks the download id and reports failure, success or cancel, and each of these clears the
     * song's file status.
     */
    private void downloadThing(SearchViewHolder holder, SongObject song){
        try {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            quiet = true;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(song.getFileUrl().trim()));
            request.setTitle(song.getFileName());
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // A song named "Intro" is saved in the public Music folder under
            // AppConstants.app_repo_path + "Intro.mp3".
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, AppConstants.app_repo_path + song.getFileName() + ".mp3");
            request.allowScanningByMediaScanner();
            downloadID = downloadManager.enqueue(request);
            holder.downloadProgressView.show(downloadID,new DownloadProgressView.DownloadStatusListener() {
                @Override
                public void downloadFailed(int errorCode) {
                    song.setFileStatus(false);
                    // Only ERROR_HTTP_DATA_ERROR raises the dialog, and only while quiet is still
                    // true; other error codes just clear the status. The dialog's yes button goes
                    // to AlternativeSearchDownloadListener.
                    if(errorCode == DownloadManager.ERROR_HTTP_DATA_ERROR && quiet ){
                        quiet = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.alert_title))
                                .setMessage(context.getString(R.string.alert_mess))
                                .setCancelable(false)
                                .setPositiveButton(context.getString(R.string.yes), new AlternativeSearchDownloadListener(SearchActivityAdapter.this))
                                .setNegativeButton(context.getString(R.string.no), CancelDialogListener.INSTANCE);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }

                @Override
                public void downloadSuccessful() {
                    // On success the Music folder goes to Util.triggerForThings again, and
                    // AdsUtil.ask runs after the status is cleared.
                    Util.triggerForThings(context,Environment.DIRECTORY_MUSIC);
                    song.setFileStatus(false);
                    AdsUtil.ask(context);
                }

                @Override
                public void downloadCancelled() {
                    song.setFileStatus(false);
                }
            });
            // This call runs right after the download is enqueued, before it has finished.
            Util.triggerForThings(context,Environment.DIRECTORY_MUSIC);

        }catch(Exception ex){
            // A failure here clears the status too, so the next bind shows the row's menu again.
            song.setFileStatus(false);
            Log.e("a", ex.getMessage());
        }
    }


    // Inserts a random native ad after every five songs.
    public void MixData() {
        // Returns without refreshing the view when there are no entries or no ads.
        if (this.data.size() == 0) {
            return;
        }

        List<Object> mixedData = new ArrayList<>();

        if (this.nativeAds.size() == 0) {
            return;
        }

        if (this.nativeAds.size() > 0) {
            int index = 0;
            for (int i = 0; i < this.data.size(); i++) {
                // An ad is added each time the mixed list reaches index + 5, then index moves on
                // by 6. For 7 songs the result is five songs, one randomly chosen ad, then two
                // songs: 8 entries. No ad follows the final songs, and entries already in data,
                // ads included, count toward the five.
                if (index + 5 == mixedData.size()) {
                    index+=6;
                    Random r = new Random();
                    int rand = r.nextInt(this.nativeAds.size());
                    mixedData.add(this.nativeAds.get(rand));
                }
                mixedData.add(this.data.get(i));
            }
        }
        // The same list object is cleared and refilled, then the whole view is refreshed.
        this.data.clear();
        this.data.addAll(mixedData);
        this.notifyDataSetChanged();
    }

    /**
     * Handles the menu shown when ConfManager.isEnableButton() is false: license, play and share,
     * with no download item. It returns false in every case.
     */
    public boolean onSongMenuItemClick( int position, SongObject object, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.licenseThingItem:
                Intent intent = new Intent(context, LicenseActivity.class);
                // No new-task flag is added here, unlike in onDownloadMenuItemClick, so the
                // context is expected to be an activity.
                context.startActivity(intent);
                break;
            case R.id.runThingItem:
                playObjectInterface = ((PlayerInterfaces)context);
                // Playback gets the mixed list, ads included, with AppConstants.not_registered;
                // the context has to implement PlayerInterfaces for the cast to succeed.
                playObjectInterface.play(position, AppConstants.not_registered, this.data);
                AdsUtil.ask(context);
                break;
            case R.id.shareThingItem:
                // Shares the remote URL, not a local file.
                Util.shareAudioUrl(context,object.getFileUrl());
                break;
            default:
                break;
        }
        return false;
    }
    /**
     * Same actions as onSongMenuItemClick plus download; the holder is passed in so the download
     * can show and drive this row's progress view. It returns false in every case.
     */
    public boolean onDownloadMenuItemClick(SearchViewHolder holder , SongObject object, int position, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.licenseThingItem:
                Intent licenseIntent = new Intent(context, LicenseActivity.class);
                licenseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(licenseIntent);
                break;
            case R.id.runThingItem:
                playObjectInterface = ((PlayerInterfaces)context);
                playObjectInterface.play(position, AppConstants.not_registered, this.data);
                AdsUtil.ask(context);
                break;
            case R.id.shareThingItem:
                Util.shareAudioUrl(context,object.getFileUrl());
                break;
            case R.id.downloadThingItem:
                // The progress view is shown and the status set before downloadThing, so a rebind
                // during the download takes the status branch in onBindViewHolder.
                holder.downloadProgressView.setVisibility(View.VISIBLE);
                object.setFileStatus(true);
                downloadThing(holder, object);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Update ads.
     *
     * @param ads the ads
     */
    public void setAds(List<NativeAd> ads) {
        // Adds to the pool without clearing it.
        this.nativeAds.addAll(ads);
    }

    /**
     * Update data.
     *
     * @param results the feed
     */
    public void setData(List<SongObject> results) {
        // Starts a new list with only songs, dropping ads mixed in before; the view is not
        // notified here.
        this.data = new ArrayList<Object>();
        this.data.addAll(results);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (this.data.get(position) instanceof NativeAd) ? TYPE_AD : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Ad entries fill an AdTemplateViewHolder; song entries show name and size, and the
        // position from this bind is kept by the menu listeners, hence the suppressed lint
        // warning.
        if (getItemViewType(position) == TYPE_AD) {
            NativeAd nativeAd = (NativeAd) data.get(position);
            AdTemplateViewHolder nativeAdHolder = (AdTemplateViewHolder) holder;
            nativeAdHolder.setUnifiedNativeAd(nativeAd);

        }else{

            SongObject object = (SongObject) data.get(position);

            final SearchViewHolder mHolder = (SearchViewHolder) holder;
            mHolder.thingName.setText(object.getFileName());
            mHolder.thingSize.setText(object.getFileSize());

            // While the song's download is running, the row posts a NotifyDataChangedRunnable
            // through a Handler on the binding thread's looper and wires no menu.
            if(object.isFileStatus()) {
                final Handler handler = new Handler();
                handler.post(new NotifyDataChangedRunnable(SearchActivityAdapter.this, mHolder));
            }else{
                // With no download running the progress view is hidden, so a recycled holder does
                // not show another row's progress.
                mHolder.downloadProgressView.setVisibility(View.GONE);
                mHolder.thingOptionItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        PopupMenu popupMenu = new PopupMenu(context, mHolder.thingOptionItem);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        // isEnableButton() picks the menu: false gives menu_item_song_list with
                        // SearchMenuItemListener; true gives menu_item_song_list_ with
                        // SearchViewHolderMenuListener, which also receives the holder.
                        if (!ConfManager.isEnableButton()) {
                            inflater.inflate(R.menu.menu_item_song_list, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new SearchMenuItemListener(SearchActivityAdapter.this, position, object));
                        } else {
                            inflater.inflate(R.menu.menu_item_song_list_, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new SearchViewHolderMenuListener(SearchActivityAdapter.this, mHolder, object, position));
                        }
                        popupMenu.show();
                    }
                });
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout, so each holder matches the cast
        // made in onBindViewHolder.
        if (viewType == TYPE_AD) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.ad_template_small, parent, false);
            return new AdTemplateViewHolder(itemView);
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_search_activity, parent, false);

            return new SearchViewHolder(v);
        }
    }



}
