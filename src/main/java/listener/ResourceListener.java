package listener;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import target.ImageTarget;

/**
 * Told when an image load ends. onResourceReady returns true when it put the resource on the target
 * itself, false to leave that to the caller.
 */
public interface ResourceListener {
    boolean onResourceReady(Object resource, Object model, ImageTarget target, DataSource dataSource,
            boolean isFirstResource);

    void onLoadFailed(GlideException exception, ImageTarget target);
}
