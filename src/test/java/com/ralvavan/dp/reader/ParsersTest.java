package com.ralvavan.dp.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvavan.dp.reader.model.json.paneling.JSONPanelingParser;
import com.ralvavan.dp.reader.model.json.translation.JSONTranslationParser;
import com.ralvavan.dp.reader.model.json.translation.TranslationModel;
import com.ralvavan.dp.reader.model.json.userprofile.JSONUserActivityListParser;
import com.ralvavan.dp.reader.model.json.userprofile.JSONUserProfileParser;
import com.ralvavan.dp.reader.model.json.volunteers.JSONVolunteersParser;
import com.ralvavan.xml.screen.AveXMLReader;
import com.ralvavan.xml.zave.AFAveXMLReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    private static String file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    @Test
    public void jsonParsersReadStringsAndFilesAndMissFilesQuietly() throws Exception {
        String panels = "{\"panels\":[{\"page\":2,\"x\":0.5,\"width\":0.25}]}";
        assertEquals(2, JSONPanelingParser.parseString(panels).panels.get(0).page);
        assertEquals(0.25f, JSONPanelingParser.parseFile(file("p.json", panels)).panels.get(0).width, 0f);

        String translation = "{\"language\":\"fr\",\"spreads\":[{\"spread\":3,\"texts\":{\"t1\":\"Bonjour\",\"t2\":{\"b\":1}}}]}";
        TranslationModel fromFile = JSONTranslationParser.parseFile(file("t.json", translation));
        assertEquals("Bonjour", fromFile.spreads.get(0).texts.get("t1"));
        assertEquals("{\"b\":1}", fromFile.spreads.get(0).texts.get("t2"));
        assertEquals("fr", JSONTranslationParser.parseString("{\"language\":\"fr\"}").language);

        assertEquals("Ann", JSONUserProfileParser.parseString("{\"name\":\"Ann\"}").name);
        assertEquals("a@b", JSONUserProfileParser.parseFile(file("u.json", "{\"email\":\"a@b\"}")).email);
        assertEquals(5, JSONUserActivityListParser.parseFile(file("a.json", "{\"list\":[{\"type\":\"read\",\"page\":5}]}")).get(0).page);
        assertTrue(JSONUserActivityListParser.parseString(null).isEmpty());
        assertEquals("editor", JSONVolunteersParser.parseString("{\"volunteers\":[{\"name\":\"Bo\",\"role\":\"editor\"}]}").volunteers.get(0).role);

        assertNull(JSONPanelingParser.parseFile("/no/such.json"));
        assertNull(JSONTranslationParser.parseFile("/no/such.json"));
        assertNull(JSONUserProfileParser.parseFile("/no/such.json"));
        assertNull(JSONVolunteersParser.parseFile("/no/such.json"));
        assertTrue(JSONUserActivityListParser.parseFile("/no/such.json").isEmpty());
    }

    @Test
    public void xmlReadersReadFilesAndBytesAndRefuseOtherExtensions() throws Exception {
        String comic = "<comic title=\"Foo\"><page number=\"1\" caption=\"Cover\" image=\"p1.png\"/></comic>";
        AveXMLReader screen = new AveXMLReader();
        screen.readXMLAtPath(file("comic.txt", comic));
        assertNull(screen.getComic());
        screen.readXMLAtPath(file("comic.xml", comic));
        assertEquals("Foo", screen.getComic().getTitle());
        assertTrue(screen.readXMLByteArray("<comic title=\"Bar\"/>".getBytes("UTF-8")));
        assertEquals("Bar", screen.getComic().getTitle());
        assertFalse(screen.readXMLByteArray("<broken".getBytes("UTF-8")));

        AFAveXMLReader zave = new AFAveXMLReader();
        zave.readXMLAtPath(file("comic.proj", comic));
        assertEquals("Cover", zave.getComic().get(0).getPages().get(0).getCaption());
        assertTrue(zave.readXMLByteArray(comic.getBytes("UTF-8")));
        assertEquals("p1.png", zave.getComic().get(1).getPages().get(0).getImage());
        zave.readXMLAtPath(file("comic.json", comic));
        zave.readXMLAtPath(file("cut.xml", "<comic title=\"Cut\"><page number=\"1\""));
        assertEquals(2, zave.getComic().size());
    }
}
