/*
 * Keeps the offered language codes and the default one, and starts with the single code "en".
 * loadConfigurationFromFile replaces both from an XML resource on the class path. The list object
 * itself never changes, only its contents, so a reference from getLanguages sees later loads.
 */
package com.ralvavan.dp.kioskwidgets.application.configuration.language;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The languages the kiosk offers and its default one, read from the app's settings file.
 */
public class LanguagesManager {

    private static final String TAG = "LanguagesManager";

    private final Context _context;
    private final List<String> _languages = new ArrayList<>();
    private String _defaultLanguage = "en";

    public LanguagesManager(Context context) {
        _context = context;
        _languages.add(_defaultLanguage);
    }

    /**
     * Reads the file from the class path; a missing or broken file is logged and the defaults
     * stay.
     */
    public void loadConfigurationFromFile(String path) {
        try (InputStream in = LanguagesManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                Log.w(TAG, "No settings file " + path);
                return;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            // Takes the first languages element; if there is none, item(0) gives null, the next
            // line throws, and the catch logs it.
            Element languages = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagName("languages").item(0);
            // getElementsByTagName matches language elements at any depth below languages, in
            // document order.
            NodeList offered = languages.getElementsByTagName("language");
            List<String> read = new ArrayList<>();
            for (int i = 0; i < offered.getLength(); i++) {
                read.add(offered.item(i).getTextContent().trim());
            }
            // A file with no language entries keeps the previous list and default.
            if (!read.isEmpty()) {
                _languages.clear();
                _languages.addAll(read);
                // For <languages default="fr"><language>en</language><language> fr
                // </language></languages> this gives [en, fr] with default fr; without the
                // attribute the default would be en.
                _defaultLanguage = languages.hasAttribute("default") ? languages.getAttribute("default") : read.get(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't read settings file " + path, e);
        }
    }

    public List<String> getLanguages() {
        return _languages;
    }

    public String getDefaultLanguage() {
        return _defaultLanguage;
    }
}
