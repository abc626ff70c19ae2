/*
 * Builds the list of Test objects from the tests XML packaged as a raw resource. The constructor
 * keeps the Context, which is also handed to every Test, and derives a file path; loadTests parses
 * the raw resource with a DOM parser and turns each test element into a Test, in document order.
 * Caught parse and I/O failures are printed and leave the list as built so far, whereas bad
 * attributes or numbers escape as unchecked exceptions.
 */
package com.bribenor.spellingmammals.data;

import android.content.Context;

import com.bribenor.spellingmammals.R;
import com.bribenor.spellingmammals.tests.TestStatus;
import com.bribenor.spellingmammals.tests.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is in charge of reading tests definitions from xml.
 */
public class TestLoader {

    private Context context;
    /**
     * Only checked for existence in loadTests; the parsed test data always comes from the raw
     * resource.
     */
    private String filePath;

    public TestLoader(Context context) {
        this.context = context;
        filePath = context.getFilesDir().getPath() + "file.xml";
    }

    /**
     * Loads the test set from the bundled tests xml.
     */
    public List<Test> loadTests() {
        InputStream inputStream = null;
        List<Test> tests = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom;

            boolean exists = new File(filePath).exists();
            if (exists) {
                try {
                    inputStream = new FileInputStream(filePath);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Replaces any earlier stream reference, so the finally block closes just this raw
            // resource stream.
            inputStream = context.getResources().openRawResource(R.raw.tests);
            // A malformed document throws here, before the loop, so the caller then receives an
            // empty list.
            dom = db.parse(inputStream);
            Node test;
            NamedNodeMap attributes;
            int id;
            String category;
            TestStatus status;
            NodeList childNodes;
            Node element;
            int score;
            int fakeSyllsNo;
            // Matches test elements at any nesting depth, in the order they appear in the
            // document.
            NodeList nodes = dom.getElementsByTagName("test");
            for (int i = 0; i < nodes.getLength(); i++) {
                test = nodes.item(i);
                attributes = test.getAttributes();
                // A missing id, category or status attribute makes getNamedItem return null and
                // throws NullPointerException; a non-numeric id throws NumberFormatException.
                id = Integer.parseInt(attributes.getNamedItem("id").getTextContent());
                category = attributes.getNamedItem("category").getTextContent();
                // The text must exactly match a TestStatus constant name, case included, or
                // valueOf throws IllegalArgumentException, which is not caught here.
                status = TestStatus.valueOf(attributes.getNamedItem("status").getTextContent());
                // Both default to 0 per test, so a test lacking a score or fakeSyllsNo child is
                // built with 0 for it.
                score = 0;
                fakeSyllsNo = 0;
                childNodes = test.getChildNodes();
                // Only direct children are read; if a score or fakeSyllsNo tag repeats, the last
                // one wins.
                for (int j = 0; j < childNodes.getLength(); j++) {
                    element = childNodes.item(j);
                    if ("score".equals(element.getNodeName())) {
                        // Non-numeric text, including surrounding whitespace, throws
                        // NumberFormatException and stops the whole load.
                        score = Integer.parseInt(element.getTextContent());
                    }
                    if ("fakeSyllsNo".equals(element.getNodeName())) {
                        fakeSyllsNo = Integer.parseInt(element.getTextContent());
                    }
                }
                // The final argument is always 0, whatever the XML holds.
                tests.add(new Test(id, category, score, status, fakeSyllsNo, context, 0));
            }
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tests;
    }


}
