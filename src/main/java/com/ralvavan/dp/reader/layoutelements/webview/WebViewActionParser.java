package com.ralvavan.dp.reader.layoutelements.webview;

import com.ralvavan.dp.reader.model.actions.AveActionDescription;
import com.ralvavan.dp.reader.parser.AVEActionsParser;
import com.ralvavan.dp.reader.parser.ParserChainElement;
import com.ralvavan.utils.os.Task;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * This class is used to parse AVE actions from a string and perform them on a web view.
 */
public class WebViewActionParser extends Task<String, List<AveActionDescription>> implements ParserChainElement {

    private LEWebView _executor;

    /**
     * Constructor
     *
     * @param data the data to parse.
     */
    public WebViewActionParser(String data) {
        super(data);
    }

    /**
     * Set the executor of actions
     *
     * @param executor the webview executor
     */
    public void setWebViewExecutor(LEWebView executor) {
        _executor = executor;
    }

    @Override
    public List<AveActionDescription> doInBackground() {
        // This task is the root of the parser chain and its only element: it has no parent and is
        // its own root.
        AVEActionsParser aveActionsParser = new AVEActionsParser<>(null, this);

        try {
            ByteArrayInputStream inStream = new ByteArrayInputStream(_data.getBytes());
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // refuse DOCTYPE declarations where the parser supports it
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
                // feature not supported by this parser
            }
            SAXParser parser = factory.newSAXParser();

            parser.parse(inStream, aveActionsParser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return aveActionsParser.getAveActions();
    }

    @Override
    public void postExecute(List<AveActionDescription> result) {
        // setWebViewExecutor must be called before a non-empty list arrives here. Actions run in
        // list order, and null entries are skipped.
        if ((result != null) && (result.size() > 0)) {
            for (AveActionDescription action : result) {
                if ((action != null) && (action instanceof AveActionDescription)) {
                    _executor.performOnAveAction(action);
                }
            }
        }

        // Drop the web view reference after one run; a later postExecute with actions would find
        // no executor.
        _executor = null;
    }

    @Override
    public ParserChainElement getParentParser() {
        return null;
    }

    @Override
    public ParserChainElement getRootParser() {
        return this;
    }
}
