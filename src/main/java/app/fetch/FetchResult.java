package app.fetch;

/** What a Fetcher got for a url. */
public interface FetchResult {
}
