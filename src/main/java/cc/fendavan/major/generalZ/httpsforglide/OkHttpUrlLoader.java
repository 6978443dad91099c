/*
 * Adapts an OkHttpClient to Glide's model-loader API. The Factory holds one client and builds
 * loaders that share it. Each loader creates an OkHttpStreamFetcher per image request, which
 * streams the body at the URL.
 */
package cc.fendavan.major.generalZ.httpsforglide;

import android.content.Context;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    public OkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        // Width and height are ignored; a new fetcher is made for every request, reusing the
        // shared client.
        return new OkHttpStreamFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private static volatile OkHttpClient defaultClient;

        private OkHttpClient client;

        /**
         * Double-checked locking on Factory.class, with the field volatile, creates the default
         * client at most once across threads. Only the no-argument constructor uses it.
         */
        private static OkHttpClient getDefaultClient() {
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        defaultClient = new OkHttpClient();
                    }
                }
            }
            return defaultClient;
        }

        public Factory() {
            this(getDefaultClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * Nothing is released here, so the client stays alive after the factory is removed.
         */
        @Override
        public void teardown() {

        }
    }
}
