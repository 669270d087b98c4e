// Small replacement for the listener of RichLinkPreview (io.github.ponnamkarthik:richlinkpreview),
// which no registry here serves.
package io.github.ponnamkarthik.richlinkpreview;

public interface ViewListener {
    void onSuccess(boolean status);

    void onError(Exception e);
}
