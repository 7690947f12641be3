package app;

import org.junit.rules.ExternalResource;

import standin.content.ContentServer;

/**
 * For the library tabs' tests: while a test runs the content server answers errors, so the home
 * strip stores no online tracks (first-commit SQL lists them beside the files) into the library.
 */
public class Offline extends ExternalResource {
    @Override
    protected void before() {
        // ExternalResource runs after() even when the test fails, so failing is always turned off
        // again.
        ContentServer.setFailing(true);
    }

    @Override
    protected void after() {
        ContentServer.setFailing(false);
    }
}
