/*
 * Shows an image kept per artist in the app's files and lets the user replace it with any image
 * picked through the GetContent contract. The picker's result goes to a ListenerAdapter of kind 3.
 * onUriResult copies a picked uri into a temporary file, renames that file to the artist's image,
 * and shows the image again. artistImage maps an artist name to its file for both showing and
 * saving.
 */
package code.name.monkey.retromusic.fragments.artists;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import code.name.monkey.retromusic.fragments.backup.BackupFragment;

import com.vnapps.nextplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ui.inputcontent.ListenerAdapter;

/**
 * Shows the artist's own image (argument EXTRA_ARTIST_NAME names the artist); a click picks another.
 */
public class AbsArtistDetailsFragment extends Fragment {
    public static final String EXTRA_ARTIST_NAME = "extra_artist_name";

    /**
     * Registered in a field initializer, so registration happens before the fragment is created,
     * as the result API requires.
     */
    public final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), new ListenerAdapter(3, this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(inflater.getContext());
        File file = artistImage(inflater.getContext(), requireArguments().getString(EXTRA_ARTIST_NAME));
        // decodeFile returns null when no image has been saved yet, which leaves the view empty.
        image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        image.setOnClickListener(v -> pickImage.launch("image/*"));
        return image;
    }

    /** Where the artist's own image is kept, in the app's files. */
    public static File artistImage(Context context, String artistName) {
        // Slashes become underscores, so an artist named "A/B" gets artist_images/A_B.jpg, a
        // single file rather than a subfolder.
        return new File(context.getFilesDir(), "artist_images/" + artistName.replace('/', '_') + ".jpg");
    }

    /**
     * Copies the picked image to the artist's image and shows it. A null uri (nothing picked) or a
     * failed copy leaves the previous image.
     */
    public static void onUriResult(AbsArtistDetailsFragment fragment, Uri uri) {
        if (uri == null) {
            return;
        }
        Context context = fragment.requireContext();
        File file = artistImage(context, fragment.requireArguments().getString(EXTRA_ARTIST_NAME));
        // The copy goes to a .part file that is renamed only afterwards, so a failed copy never
        // overwrites the existing image.
        File partial = new File(file.getPath() + ".part");
        // The artist_images folder may not exist yet on the first save.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(partial)) {
            // Streams the picked content in chunks of 8192 bytes through the shared helper.
            BackupFragment.copy(in, out);
        } catch (IOException e) {
            // The incomplete .part file is removed before the error toast is shown.
            partial.delete();
            Toast.makeText(context, R.string.artist_image_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // Only a fully copied file reaches the artist's file name; the view is then decoded again
        // from disk.
        partial.renameTo(file);
        ((ImageView) fragment.requireView()).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
    }
}
