package s60.com.nokia.phone.sdk.concept.util.xml;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class XMLParserTest {

    @Test
    public void readsNestedElementsAndAttributes() {
        String text = "<?xml version=\"1.0\"?>\n<config>\n <device name=\"phone\" keys=\"a,b\">\n"
                + "  <key code=\"53\"/>\n  <key code=\"-6\"></key>\n </device>\n <bin/>\n</config>\n";
        XMLElement root = new XMLParser().parseBytes(text.getBytes());

        assertEquals("config", root.getName());
        assertEquals(2, root.getChildCount());
        XMLElement device = root.getChild("device");
        assertEquals("phone", device.getAttributeValue("name"));
        assertEquals(2, device.getCSVStringArrayValue("keys").length);
        assertEquals(2, device.countChildrenNamed("key"));
        assertEquals("-6", device.getNamedChild("key", 1).getAttributeValue("code"));
    }

    @Test(timeout = 5000)
    public void endsInUnclosedValuesAndCommentsAndReadsPrefixedNames() throws Exception {
        assertEquals("x", new XMLParser().parseBytes("<a b=\"x".getBytes()).getAttributeValue("b"));
        assertEquals("a", new XMLParser().parseBytes("<a><!-- x".getBytes()).getName());
        XMLElement root = new XMLParser().parseBytes("<p:a xmlns:p=\"u\" p:b=\"v\"/>".getBytes());
        assertEquals("p:a", root.getName());
        assertEquals("u", root.getAttributeValue("xmlns:p"));
        assertEquals("v", root.getAttributeValue("p:b"));
        root = new XMLParser().parseBytes("<a \u00e9=\"2\" b=\"1\"/>".getBytes("UTF-8"));
        assertEquals("1", root.getAttributeValue("b"));
    }
}
