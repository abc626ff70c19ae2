/*
 * Loads every shipped test and card through the real loaders and checks the data against the app
 * resources it names. The tests must be numbered from 1 in list order, each with four syllables
 * and a raw resource of its own. Each test must own three to seven cards whose orderNo runs 1, 2,
 * 3 in list order. Each card name needs a picture and a sound, and each letter of its title needs
 * two raw sounds.
 */
package com.bribenor.spellingmammals.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bribenor.spellingmammals.tests.Card;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShippedDataTest {

    /**
     * getIdentifier gives 0 when no resource of that name and type exists in the app package; the
     * name is also the failure message, so a failing run shows which resource is absent.
     */
    private static void assertResource(Context context, String name, String type) {
        assertNotEquals(name, 0, context.getResources().getIdentifier(name, type, context.getPackageName()));
    }

    @org.junit.Test
    public void everyTestAndCardLoadsWithItsPictureVideoAndSounds() {
        Context context = RuntimeEnvironment.getApplication();
        List<Test> tests = new TestLoader(context).loadTests();
        List<Card> cards = new CardLoader(context).loadCards();
        // The first test must start New, and the data must hold at least one Disabled and one
        // Closed test.
        assertEquals(TestStatus.New, tests.get(0).getStatus());
        assertTrue(tests.stream().anyMatch(test -> test.getStatus() == TestStatus.Disabled));
        assertTrue(tests.stream().anyMatch(test -> test.getStatus() == TestStatus.Closed));

        for (int i = 0; i < tests.size(); i++) {
            Test test = tests.get(i);
            // Ids must equal list position plus one, so a gap or a duplicate fails here; test 3,
            // for example, then needs the raw resource test3.
            assertEquals(i + 1, test.getId());
            assertEquals(4, test.getSyllableCount());
            assertResource(context, "test" + test.getId(), "raw");
            List<Card> own = cards.stream().filter(card -> card.testId == test.getId()).toList();
            assertTrue(own.size() >= 3 && own.size() <= 7);
            // Position is checked too: the third card of a test must carry orderNo 3, so the cards
            // must come back sorted by order.
            for (int order = 1; order <= own.size(); order++)
                assertEquals(order, own.get(order - 1).orderNo);
        }
        for (Card card : cards) {
            // At least one lowercase ASCII letter and nothing else, so img_ and snd_ names stay
            // valid resource names; since the title must equal the name, a shipped title never
            // holds a space.
            assertTrue(card.name.matches("[a-z]+"));
            assertEquals(card.name, card.title);
            assertResource(context, "img_" + card.name, "drawable");
            assertResource(context, "snd_" + card.name, "raw");
            // A card titled cat needs l_c, l_a and l_t, plus s_c, s_a and s_t.
            for (char letter : card.title.toCharArray()) {
                assertResource(context, "l_" + letter, "raw");
                assertResource(context, "s_" + letter, "raw");
            }
        }
    }
}
