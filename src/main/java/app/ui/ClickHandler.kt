/*
 * Routes clicks from many screens through one listener, where the integer flag picks the action
 * and cap and tag are cast to the types that action expects. The actions cover playlist and file
 * popup menus, storage navigation, snackbar actions, returning a picked location or path as an
 * activity result, launching the updater and downloading an update APK. If cap or tag has the
 * wrong type for its flag, a ClassCastException is thrown when the view is clicked. Both download
 * branches reuse an existing download.apk when one is present; otherwise they resolve a cache file
 * and start DownloadRunnable on a new thread.
 */
package app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import app.activitytasks.DownloadFailedTask
import app.activitytasks.InstallFileTask
import app.download.DownloadControl
import app.download.DownloadRunnable
import app.download.UiProgressCallback
import app.update.UpdateUiTask
import code.name.monkey.retromusic.activities.MainActivity
import code.name.monkey.retromusic.fragments.backup.RestoreActivity
import code.name.monkey.retromusic.fragments.folder.FolderMenuListener
import code.name.monkey.retromusic.fragments.folder.FoldersFragment
import code.name.monkey.retromusic.views.BreadCrumbLayout
import com.vnapps.nextplayer.R
import miveren.hlibs.android.dialog.FileSelector
import miveren.hlibs.android.dialog.LocationPickerDialog
import miveren.hlibs.android.update.GetUpdate
import java.io.File
import java.io.IOException
import paths.FilePathBuilder
import org.json.JSONObject
import app.folders.FileListAdapter
import app.folders.FileViewHolder
import app.folders.StorageListAdapter
import app.folders.StorageViewHolder
import app.menus.PlaylistMenuListener
import app.playlists.PlaylistAdapter
import app.playlists.PlaylistViewHolder
import app.snackbar.ClickStateView
import storage.StorageHelper
import app.tasks.TaskRunner
import location.LocationJson

/**
 * Shared click listener: [flag] selects the action, [cap] and [tag] are the objects it works on.
 */
class ClickHandler(val cap: Any, val flag : Int,val tag: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Flags 0 to 6, 8 and 9 have their own branches, and every other value, such as 7, falls
        // to the else download branch.
        when(flag){
            4 -> RestoreActivity.restoreFrom(cap as RestoreActivity, tag as Uri)
            3 -> {
                cap as PlaylistAdapter
                val holder = tag as PlaylistViewHolder
                // The popup is anchored to the clicked view, and PlaylistMenuListener receives the
                // adapter, the row holder and mode 1.
                PopupMenu(cap.activity, v).apply {
                    menuInflater.inflate(R.menu.menu_item_playlist, menu)
                    setOnMenuItemClickListener(PlaylistMenuListener(cap, holder, 1))
                }.show()
            }
            1 -> {
                cap as FileViewHolder
                val adapter = tag as FileListAdapter
                // bindingAdapterPosition is negative while the holder is detached or its adapter
                // is updating, so the range check makes such clicks do nothing.
                val position = cap.bindingAdapterPosition
                if (position >= 0 && position < cap.parentAdapter.files.size){
                    val file = adapter.files[position]
                    val fragment = adapter.fragment as FoldersFragment
                    PopupMenu(fragment.requireActivity(), v).apply {
                        // Directories get the directory menu with FolderMenuListener mode 0, and
                        // plain files get the file menu with mode 1.
                        if (file.isDirectory){
                            menuInflater.inflate(R.menu.menu_item_directory, menu)
                            setOnMenuItemClickListener(
                                    FolderMenuListener(
                                        fragment,
                                        file,
                                        0
                                    )
                            )
                        } else{
                            menuInflater.inflate(R.menu.menu_item_file, menu)
                            setOnMenuItemClickListener(
                                    FolderMenuListener(
                                        fragment,
                                        file,
                                        1
                                    )
                            )
                        }
                    }.show()
                }
            }
            2 -> {
                cap as StorageListAdapter
                val holder = tag as StorageViewHolder
                val position = holder.bindingAdapterPosition
                val storageVolume = cap.storages[position]
                val fragment = cap.fragment as FoldersFragment
                fragment.prepareNavigation()
                // canonicalFile resolves symlinks and relative segments so the crumb shows the
                // real path. If that throws IOException, the absolute path is used instead, so
                // navigation still goes ahead.
                val file = try {
                    storageVolume.file.canonicalFile
                }catch (io: IOException){
                    io.printStackTrace()
                    storageVolume.file.absoluteFile
                }
                fragment.navigateTo(BreadCrumbLayout.Crumb(file), true)
            }
            6 -> {
                cap as GetUpdate
                val url  = tag as String
                // Hiding the update button keeps it from being pressed again while this click's
                // work runs.
                cap.findViewById<View>(R.id.btnUpdate).visibility = View.GONE
                val path =
                    FilePathBuilder(
                        cap,
                        Build.VERSION_CODES.KITKAT
                    ).build("download.apk")
                val pendingInstall = File(path)
                // An existing download.apk skips the download, and its install task is posted to
                // the main thread's queue rather than run inline.
                if (pendingInstall.exists()) Handler(Looper.getMainLooper()).post(InstallFileTask(cap,pendingInstall,0))
                else {
                    val mProgress = cap.findViewById<ProgressBar>(R.id.progressBar)
                    val mSize = cap.findViewById<AppCompatTextView>(R.id.txtSize)
                    mProgress.visibility = View.VISIBLE
                    var path = ""
                    // Below API 24, storage mode 0 needs the first SD card path. When that path is
                    // empty, a toast is shown, the activity finishes and onClick returns without
                    // downloading.
                    if (Build.VERSION.SDK_INT < 24){
                        if (StorageHelper.storageMode(cap) == 0) {
                            path = StorageHelper.getFirstSDPath(cap)
                            if ("" == path) {
                                Toast.makeText(
                                    cap,
                                    "With android 6.0 and oldest you need a sdcard or intenal storage to download file!",
                                    Toast.LENGTH_LONG
                                ).show()
                                cap.finish()
                                return
                            }
                        }
                    }

                    // If path is still empty (API 24 and up, or another storage mode), the first
                    // SD path is fetched again and download_cache is appended with no separator. A
                    // path of /mnt/sd gives /mnt/sd/download_cache.
                    val fileName =
                        if ("" == path) StorageHelper.getFirstSDPath(cap) + "download_cache"
                        else path + "/download_cache"
                    // Progress goes to the bar and the size label through callback mode 1 here,
                    // against mode 2 in the else branch.
                    val listener =
                        UiProgressCallback(cap, mProgress, mSize, fileName, 1)
                    val task = DownloadFailedTask(cap, 0)
                    // The shared cancelled flag is reset before the thread starts, so any value
                    // left over from an earlier download is cleared first.
                    DownloadControl.cancelled = false
                    // The download runs on a new thread, not the UI thread. This branch passes
                    // DownloadFailedTask and a final argument of 1, while the else branch passes
                    // UpdateUiTask and 0.
                    Thread(DownloadRunnable(
                        url,
                        fileName,
                        null,
                        listener,
                        task,
                        1
                    )).start()
                }
            }
            5 -> {
                cap as ClickStateView
                val listener = tag as View.OnClickListener
                // The wrapped listener runs first, and only then is the view dismissed with
                // argument 1.
                listener.onClick(v)
                cap.dispatchDismiss(1)
            }
            0 -> {
                cap as GetUpdate
                val context = tag as MainActivity
                val packageName = context.packageName
                // cap supplies the pending download URL, and tag is the MainActivity that starts
                // the GetUpdate screen.
                val intent = Intent(context, GetUpdate::class.java)
                intent.putExtra("DEF_EXTRA_UPDATE", cap.pendingUrl)
                // The package extra is added only when packageName is non-null, so the receiving
                // screen may find it missing.
                if (packageName != null) {
                    intent.putExtra("DEF_EXTRA_PACKAGE", packageName)
                }
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            9 -> {
                cap as LocationPickerDialog
                val jo = tag as JSONObject
                // Each field is read from the JSON object as a string through LocationJson, then
                // returned to the caller with RESULT_OK before the picker closes.
                val intent = Intent()
                intent.putExtra("address", LocationJson.optString("address",jo))
                intent.putExtra("label",LocationJson.optString("label",jo))
                intent.putExtra("longitude", LocationJson.optString("longitude", jo))
                intent.putExtra("latitude", LocationJson.optString("latitude", jo))
                cap.setResult(Activity.RESULT_OK, intent)
                cap.finish()
            }
            8 -> {
                cap as FileSelector
                val path = tag as File
                val intent = Intent()
                // The chosen File is sent back as its path string under _select_path.
                intent.putExtra("_select_path",path.path)
                cap.setResult(Activity.RESULT_OK, intent)
                cap.finish()
            }
            else -> {
                // Follows the same download flow as flag 6, but an existing APK is installed
                // through TaskRunner.execute. The download also receives UpdateUiTask, which shows
                // the button again with resume text and a toast.
                cap as GetUpdate
                val url = tag as String
                cap.findViewById<View>(R.id.btnUpdate).visibility = View.GONE
                val path =
                    FilePathBuilder(
                        cap,
                        Build.VERSION_CODES.KITKAT
                    ).build("download.apk")
                val pendingInstall = File(path)
                if (pendingInstall.exists()) TaskRunner.execute(InstallFileTask(cap,pendingInstall,0))
                else {
                    val mProgress = cap.findViewById<ProgressBar>(R.id.progressBar)
                    val mSize = cap.findViewById<AppCompatTextView>(R.id.txtSize)
                    mProgress.visibility = View.VISIBLE
                    var path = ""
                    if (Build.VERSION.SDK_INT < 24){
                        if (StorageHelper.storageMode(cap) == 0) {
                            path = StorageHelper.getFirstSDPath(cap)
                            if ("" == path) {
                                Toast.makeText(
                                    cap,
                                    "With android 6.0 and oldest you need a sdcard or intenal storage to download file!",
                                    Toast.LENGTH_LONG
                                ).show()
                                cap.finish()
                                return
                            }
                        }
                    }

                    val fileName =
                        if ("" == path) StorageHelper.getFirstSDPath(cap) + "download_cache"
                        else path + "/download_cache"
                    val listener =
                        UiProgressCallback(cap, mProgress, mSize, fileName, 2)
                    val task = UpdateUiTask(cap, 0)
                    DownloadControl.cancelled = false
                    Thread(DownloadRunnable(
                        url,
                        fileName,
                        null,
                        listener,
                        task,
                        0
                    )).start()
                }
            }
        }
    }
}
