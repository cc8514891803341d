package testing;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import backend.BackendServer;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend stand-in for tests, and the program's Retrofit services built on it the way the
 * network module builds them: lenient Gson with the server's date format, RxJava 2 call adapter,
 * one base URL a service.
 */
public final class TestBackend {

    public final BackendServer server = BackendServer.start();

    private final Gson gson = new GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd' 'HH:mm:ss").create();

    /** The service on the base URL that the named string resource gives. */
    public <T> T service(Class<T> type, String baseUrlResource) {
        return retrofitBuilder().baseUrl(server.url(baseUrlResource)).build().create(type);
    }

    public Retrofit.Builder retrofitBuilder() {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
