/*
 * Lists downloaded songs in a RecyclerView with native ads mixed in, and runs the per-song actions
 * chosen from each row's popup menu. The owner fills it with setData and setAds and then calls
 * MixData, which rebuilds the data list with ads interleaved and refreshes the view. Each bound
 * song row opens menu_downloaded_item, whose DownloadedMenuItemListener gets this adapter and the
 * row's position; onOptionMenuItemClick then dispatches to the license screen, deletion with
 * confirmation, playback, ringtone setting or sharing. Positions throughout are indexes into the
 * mixed list, so they count ad rows too.
 */
package com.ay.freemusic.freemusicdownload.adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.listeners.DismissDialogListener;
import app.ui.adapter.listeners.DownloadedMenuItemListener;

import com.ay.freemusic.freemusicdownload.R;
import com.ay.freemusic.freemusicdownload.Utils.AdsUtil;
import com.ay.freemusic.freemusicdownload.Utils.Util;
import com.ay.freemusic.freemusicdownload.activities.LicenseActivity;
import com.ay.freemusic.freemusicdownload.helper.AdTemplateViewHolder;
import com.ay.freemusic.freemusicdownload.helper.AppConstants;
import com.ay.freemusic.freemusicdownload.interfaces.PlayerInterfaces;
import com.ay.freemusic.freemusicdownload.models.SongObject;
import com.google.android.gms.ads.nativead.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DownloadedActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holder for a song row: the song's file name and the view that opens its option menu.
     */
    public class DownloadedViewHolder extends RecyclerView.ViewHolder {
        public TextView thingName, thingOptionItem;
        public DownloadedViewHolder(View view) {
            super(view);
            thingName = view.findViewById(R.id.txtThingName);
            thingOptionItem = view.findViewById(R.id.thingOptionMenı);
        }
    }

    private static final String TAG = DownloadedActivityAdapter.class.getSimpleName();
    public PlayerInterfaces runInt;
    private Context context;
    /**
     * Holds SongObject and NativeAd entries in display order; getItemViewType tells them apart by
     * type, and every entry that is not a NativeAd is cast to SongObject.
     */
    private ArrayList<Object> data = new ArrayList<>();
    /**
     * Pool of loaded native ads; setAds appends to it and MixData picks from it at random, so the
     * same ad can appear more than once.
     */
    public ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private static final int TYPE_AD = 0;
    private static final int TYPE_NORMAL = 1;

    public DownloadedActivityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Asks for confirmation in a non-cancelable dialog titled with the song's file name. On yes,
     * with a non-empty path, it deletes the file if it exists, removes the entry from the list and
     * deletes the matching MediaStore audio row by absolute path. Any exception is logged and not
     * rethrown, and Util.triggerForThings on the app folder under external storage runs after the
     * try block in every case.
     */
    private void deleteThing(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(((SongObject) data.get(position)).getFileName())
                .setMessage(context.getString(R.string.dlt_message))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.yes), (DialogInterface dialog, int id) -> {
                    try {
                        if(!((SongObject) data.get(position)).getFilePath().equals(null) && !((SongObject) data.get(position)).getFilePath().isEmpty()) {
                            File fileToDelete = new File(((SongObject) data.get(position)).getFilePath());
                            if (fileToDelete.exists()) {
                                fileToDelete.delete();
                            }
                            data.remove(position);
                            notifyItemRemoved(position);
                            // Rebinding the rows from the removed index onward gives each row's
                            // menu listener, which keeps the position from its bind, the row's new
                            // index.
                            notifyItemRangeChanged(position, data.size());
                            boolean songsLeft = false;
                            // For example, deleting the only song from [song, ad] leaves [ad], so
                            // songsLeft stays false and the broadcast goes out.
                            for (Object entry : data) {
                                songsLeft |= entry instanceof SongObject;
                            }
                            if (!songsLeft) {
                                // Sent once no song is left, ads aside, so a receiver can switch
                                // to its empty state.
                                Intent intent = new Intent("emptyFilter");
                                intent.putExtra("emptyList", true);
                                this.context.sendBroadcast(intent);
                            }
                            // The MediaStore row is deleted even when the file was already
                            // missing, so the media library stops listing that path.
                            context.getContentResolver().delete(
                                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Audio.Media.DATA + "=?",
                                    new String[]{fileToDelete.getAbsolutePath()});
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                    Util.triggerForThings(context, Environment.getExternalStorageDirectory().getPath() + AppConstants.app_repo_path);

                })
                .setNegativeButton(context.getString(R.string.no), DismissDialogListener.INSTANCE);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shares a local file through a content URI from the app's FileProvider, whose authority is
     * the package name plus ".provider". Read and write URI permissions are granted to every
     * package that resolves the chooser intent; then the chooser is started and AdsUtil.ask runs.
     */
    private void shareAudioFile(Context context, String filePath) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        File media = new File(filePath);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", media);
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent shareIntent = Intent.createChooser(intent, "Share audio!");
        List<ResolveInfo> resInfoList = context.
                getPackageManager().
                queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(
                    packageName,
                    uri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        context.startActivity(shareIntent);
        AdsUtil.ask(context);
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
                // index is the mixed-list size at which the last ad went in, less one; an ad is
                // added whenever the list reaches index + 5, then index moves on by 6. For 12
                // songs: an ad at size 5, another at size 11, 14 entries in all. No ad follows the
                // last songs, since the check runs only before a song is added, and entries
                // already in data, ads included, count toward the five.
                if (index + 5 == mixedData.size()) {
                    index+=6;
                    Random r = new Random();
                    // A new Random on each insert; nextInt(size) gives an index from 0 to size -
                    // 1, so repeated ads are possible.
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
     * Runs the action for the chosen menu item on the entry at position, an index into the mixed
     * list. It returns false in every case.
     */
    public boolean onOptionMenuItemClick(int position, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.licenseThingItem:
                Intent licenseIntent = new Intent(context, LicenseActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the license screen start even when the context is
                // not an activity.
                licenseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(licenseIntent);
                break;
            case R.id.deleteThingItem:
                deleteThing(position);
                break;
            case R.id.runThingItem:
                // The context must implement PlayerInterfaces, or the cast throws; the player gets
                // the whole list, ads included, with this position and AppConstants.registered.
                runInt = ((PlayerInterfaces)context);
                runInt.play(position, AppConstants.registered, this.data);

                AdsUtil.ask(context);
                break;
            case R.id.setRingtoneThingItem:
                // Setting a ringtone needs permission to write system settings; without it the
                // user is sent to this app's write-settings screen, and the ringtone is not set on
                // this tap.
                boolean settingsCanWrite = Settings.System.canWrite(context);
                if (settingsCanWrite) {
                    String filePath = ((SongObject) this.data.get(position)).getFilePath();
                    Util.setAsRingtone(context,filePath,((SongObject) this.data.get(position)).getFileName());
                } else {
                    Intent settingsIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    settingsIntent.setData(Uri.parse("package:" + context.getPackageName()));
                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(settingsIntent);
                }
                break;
            case R.id.shareThingItem:
                shareAudioFile(context, ((SongObject) data.get(position)).getFilePath());
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Update ads.
     *
     */
    public void setAds(List<NativeAd> ads) {
        // Appends rather than replaces, so ads from earlier calls stay in the pool.
        this.nativeAds.addAll(ads);
    }

    /**
     * Update data.
     *
     * @param results the feed
     */
    public void setData(List<SongObject> results) {
        // Replaces the list with a fresh one holding only songs, which also drops any ads mixed in
        // before. The view is not notified here; only MixData or another notify call refreshes it.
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
        if (getItemViewType(position) == TYPE_AD) {
            NativeAd nativeAd = (NativeAd) data.get(position);
            AdTemplateViewHolder nativeAdHolder = (AdTemplateViewHolder) holder;
            nativeAdHolder.setUnifiedNativeAd(nativeAd);

        }else{
            SongObject object = (SongObject) data.get(position);
            final DownloadedViewHolder mHolder = (DownloadedViewHolder) holder;
            mHolder.thingName.setText(object.getFileName());

            mHolder.thingOptionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(context, mHolder.thingOptionItem);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.menu_downloaded_item, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new DownloadedMenuItemListener(DownloadedActivityAdapter.this, position));
                    popupMenu.show();
                }
            });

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
                    .inflate(R.layout.adapter_downloaded_activity, parent, false);

            return new DownloadedViewHolder(v);
        }
    }



}
