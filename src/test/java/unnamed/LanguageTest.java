/*
 * Starts the emulator with russian.jad as the descriptor and checks that the first screen is the
 * Russian menu, as ListMenu draws it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import ru.zennovia.planning.PhoneHarness;

public class LanguageTest {

    @Test
    public void langRuInTheDescriptorGivesTheRussianMenu() throws Exception {
        PhoneHarness.start("--propertiesjad", "src/test/resources/russian.jad");
        assertArrayEquals(PhoneHarness.menuOf(new String[] { "План дня", "План недели", "Выход" }),
                PhoneHarness.screen());
    }
}
