/*
 * Updates the GetUpdate screen after a download ends. Mode 0 re-posts itself as mode 1 through
 * runOnUiThread, so it can be started from any thread. Any other mode shows the update button with
 * resume text and a long toast.
 */
package app.update

import android.view.View
import android.widget.Button
import android.widget.Toast
import com.vnapps.nextplayer.R
import miveren.hlibs.android.update.GetUpdate

class UpdateUiTask(val updater: GetUpdate,val mode: Int) : Runnable{
    override fun run() {
        when(mode){
            0 -> {
                updater.runOnUiThread(UpdateUiTask(updater,1))
            }
            else ->{
                (updater.findViewById<View>(R.id.btnUpdate) as Button).apply {
                    visibility = View.VISIBLE
                    setText(R.string.hnresume)
                }
                Toast.makeText(updater, R.string.hn_download_failed,Toast.LENGTH_LONG).show()
            }
        }
    }
}
