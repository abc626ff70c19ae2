/*
 * Builds the list of Card objects from the cards XML packaged as a raw resource. The constructor
 * keeps the Context and derives a file path; loadCards then parses the raw resource with a DOM
 * parser, visits each card element and returns the cards in document order. Caught parse and I/O
 * failures are printed and leave the list as built so far, while missing attributes or non-numeric
 * numbers escape as unchecked exceptions.
 */
package com.bribenor.spellingmammals.data;

import android.content.Context;

import com.bribenor.spellingmammals.R;
import com.bribenor.spellingmammals.tests.Card;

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
 * This class is in charge of reading cards from xml.
 */
public class CardLoader {

    private Context context;
    /**
     * Only checked for existence in loadCards; the parsed card data always comes from the raw
     * resource.
     */
    private String cardsPath;

    public CardLoader(Context context) {
        this.context = context;
        cardsPath = context.getFilesDir().getPath() + "cards.xml";
    }

    /**
     * Loads the card set from the bundled cards xml.
     */
    public List<Card> loadCards() {
        InputStream inputStream = null;
        List<Card> cards = new ArrayList<>();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom;

            boolean exists = new File(cardsPath).exists();
            if (exists) {
                try {
                    inputStream = new FileInputStream(cardsPath);
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Replaces any earlier stream reference, so the finally block closes just this raw
            // resource stream.
            inputStream = context.getResources().openRawResource(R.raw.cards);
            // A malformed document throws here, before the loop, so the caller then receives an
            // empty list.
            dom = db.parse(inputStream);
            Node card;
            NamedNodeMap attributes;
            int testId;
            String name;
            int order;
            String title;

            Node element;
            NodeList childNodes;
            // Matches card elements at any nesting depth, in the order they appear in the
            // document.
            NodeList nodes = dom.getElementsByTagName("card");
            for (int i = 0; i < nodes.getLength(); i++) {
                card = nodes.item(i);
                attributes = card.getAttributes();
                // If testId or order is absent, getNamedItem returns null and this throws
                // NullPointerException; a non-numeric value throws NumberFormatException; neither
                // is caught here.
                testId = Integer.parseInt(attributes.getNamedItem("testId").getTextContent());
                order = Integer.parseInt(attributes.getNamedItem("order").getTextContent());
                // Reset for every card so a missing child never inherits the previous card's
                // value.
                title = null;
                name = null;
                childNodes = card.getChildNodes();
                // Only direct children are read; if a title or name tag repeats, the last one
                // wins.
                for (int j = 0; j < childNodes.getLength(); j++) {
                    element = childNodes.item(j);
                    if ("title".equals(element.getNodeName())) {
                        title = element.getTextContent();
                    }
                    if ("name".equals(element.getNodeName())) {
                        name = element.getTextContent();
                    }
                }
                // A card with only a name element, say Otter, gets Otter as its title too; with
                // neither element both stay null.
                if (title == null) {
                    title = name;
                }
                cards.add(new Card(name, title, testId, order));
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
        return cards;
    }
}
