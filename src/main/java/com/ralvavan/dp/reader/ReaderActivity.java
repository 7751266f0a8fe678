/*
 * Activity that reads issue.xml from the content folder named in the intent and turns the pages of
 * its first comic into Page models, with image paths resolved against that folder. It shows them
 * in a ReaderView and closes at once if no page is found.
 */
package com.ralvavan.dp.reader;

import android.app.Activity;
import android.os.Bundle;

import com.ralvavan.dp.reader.engine.ReaderView;
import com.ralvavan.dp.reader.model.Page;
import com.ralvavan.xml.zave.AFAvePage;
import com.ralvavan.xml.zave.AFAveXMLReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The reader: shows the pages of the issue whose content folder the intent names.
 */
public class ReaderActivity extends Activity {

    public static final String EXTRA_ISSUE_ID = "EXTRA_ISSUE_ID";
    public static final String EXTRA_CONTENT_FOLDER = "EXTRA_CONTENT_FOLDER";

    /**
     * The issue's description in an issue's content folder.
     */
    public static final String ISSUE_DESCRIPTION = "issue.xml";

    private ReaderView _readerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = getIntent().getStringExtra(EXTRA_CONTENT_FOLDER);
        AFAveXMLReader reader = new AFAveXMLReader();
        reader.readXMLAtPath(new File(folder, ISSUE_DESCRIPTION).getPath());
        List<Page> pages = new ArrayList<>();
        // Only the first comic is read; an empty comic list or a null first entry leaves no pages.
        if (!reader.getComic().isEmpty() && reader.getComic().get(0) != null) {
            for (AFAvePage page : reader.getComic().get(0).getPages()) {
                // The index is the list size before adding, so pages are numbered 0, 1, 2 in file
                // order, each at place 0 of its spread.
                pages.add(new Page(pages.size(), 0, page.getCaption(), new File(folder, page.getImage()).getPath()));
            }
        }
        if (pages.isEmpty()) {
            // Finishing before setContentView means no empty reader is shown, since ReaderView
            // opens on page 0 and needs at least one page.
            finish();
            return;
        }
        _readerView = new ReaderView(this, pages);
        setContentView(_readerView);
    }

    public ReaderView getReaderView() {
        return _readerView;
    }
}
