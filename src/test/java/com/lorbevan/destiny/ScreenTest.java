/*
 * Drives the constellation screen as a user would: pressKey opens it, clicks and touches go to its
 * views, and texts, frame ops and the view tree are read back to check labels, buttons, stars,
 * lines, tooltips, override files and translations. Coordinates are window pixels, offset by X and
 * Y from the frame.
 */
package com.lorbevan.destiny;

import static org.junit.jupiter.api.Assertions.*;

import icyllis.modernui.mc.MuiModApi;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.RelativeLayout;
import icyllis.modernui.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ScreenTest extends GameTest {
    /** The frame's origin in the 854x480 window. */
    static final int X = 27, Y = 15;

    /** Opens the screen with its story panel shown. */
    static List<String> open() {
        // Closing first lets pressKey open a new screen, since the key does nothing while one is
        // open.
        MuiModApi.close();
        pressKey();
        MuiModApi.click(I18n.m_118938_("gui.touhou_destiny.show_story"));
        return MuiModApi.texts();
    }

    static boolean shows(String text) {
        return MuiModApi.texts().stream().anyMatch(line -> line.contains(text));
    }

    static long drawn(String regex) {
        // Counts drawing ops in the frame MuiModApi.frame returns whose text matches the regex as
        // a whole.
        return MuiModApi.frame().ops.stream().filter(op -> op.matches(regex)).count();
    }

    static TextView find(View view, String start) {
        if (view instanceof TextView text && text.getText().toString().startsWith(start)) return text;
        // Depth-first through ViewGroup children; returns the first TextView whose text starts
        // with start, or null.
        for (int i = 0; view instanceof ViewGroup group && i < group.getChildCount(); i++) {
            TextView found = find(group.getChildAt(i), start);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    void keyOpensTheScreenOnlyWhenNoneIsOpenAndAPlayerExists() {
        pressKey();
        View opened = MuiModApi.root();
        assertNotNull(Minecraft.m_91087_().f_91080_);
        pressKey();
        // A second press while the screen is open keeps the same root view.
        assertSame(opened, MuiModApi.root());
        MuiModApi.close();
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        Minecraft.m_91087_().f_91074_ = null;
        // With the local player cleared the key opens nothing; the player is put back before the
        // assertion so later steps still have one.
        pressKey();
        Minecraft.m_91087_().f_91074_ = local;
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void upgradeFromTheScreenRefreshesItAndNeedsACrystal() {
        give(2);
        open();
        MuiModApi.click("Break Through");
        assertEquals(1, level(player));
        // A new frame is needed before the texts show the raised level and the spent crystal.
        MuiModApi.frame();
        assertTrue(shows("Current Phase: 1"));
        assertTrue(shows("Fate Crystals: 1"));
        // Touches window point (347, 307.5), that is 40% across and 65% down the frame: 27 + 320
        // and 15 + 292.5.
        MuiModApi.touch(X + 0.40f * 800, Y + 0.65f * 450);
        MuiModApi.frame();
        assertEquals(2, level(player));
        assertTrue(shows("[Break Through (1 Crystal)] (disabled)"));
        // A touch at (307, 217.5), 35% across and 45% down, with no crystal left leaves the level
        // at 2.
        MuiModApi.touch(X + 0.35f * 800, Y + 0.45f * 450);
        assertEquals(2, level(player));
        give(1);
        MuiModApi.frame();
        assertTrue(shows("Fate Crystals: 1"));
        assertTrue(MuiModApi.texts().contains("[Break Through (1 Crystal)]"));
    }

    @Test
    void resetButtonShowsInCreativeOnlyAndSetsZero() {
        reach(2);
        assertFalse(open().contains("[Reset Constellation]"));
        MinecraftServer.setCreative(true);
        assertTrue(open().contains("[Reset Constellation]"));
        MuiModApi.click("Reset");
        MuiModApi.frame();
        assertEquals(0, level(player));
        assertEquals(20, player.m_21233_());
        assertTrue(shows("Current Phase: 0"));
    }

    @Test
    void levelTwoShowsItsStoriesButtonAndStars() throws Exception {
        reach(2);
        give(3);
        List<String> texts = open();
        // At level 2 the phase lines split into 2 unlocked and 4 locked; the crystal line must
        // keep its two trailing spaces.
        assertEquals(2, texts.stream().filter(line -> line.matches("Phase [12] · .* \\(Unlocked\\)")).count());
        assertEquals(4, texts.stream().filter(line -> line.matches("Phase [3-6] · .* \\(Locked\\)")).count());
        assertTrue(texts.contains("Fate Crystals: 3  "));
        assertTrue(texts.contains("[Break Through (1 Crystal)]"));
        assertEquals(2, drawn("circle .* 18ffd700"));
        assertEquals(2, drawn("circle 280.0 202.5 .* ..00ffff"));
        // No line ops while show_lines is off; after the file edit four are drawn without
        // reopening the screen.
        assertEquals(0, drawn("line .* (88ffd700|22888899)"));
        setConfig("touhou_destiny-client.toml", "show_lines", true);
        assertEquals(4, drawn("line .* (88ffd700|22888899)"));
    }

    @Test
    void hoveringAStarShowsItsTooltipInsideTheFrame() throws Exception {
        open();
        // (227, 375) lands on the phase 1 star and (627, 65) on nothing, so the tooltip goes away.
        MuiModApi.hover(X + 200, Y + 360);
        assertTrue(shows("【Venomous Breath】 (Phase 1)："));
        MuiModApi.hover(X + 600, Y + 50);
        assertFalse(shows("【Venomous Breath】 (Phase 1)："));
        setConfig("touhou_destiny-client.toml", "star_1_x", 0.0);
        MuiModApi.hover(X + 1, Y + 360);
        TextView tooltip = find(MuiModApi.root(), "【Venomous Breath】");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tooltip.getLayoutParams();
        // With star_1_x at 0.0 the tooltip is held 10 pixels from the left, and its bottom stays
        // within 440, 10 inside the 450-pixel frame height.
        assertEquals(10, params.leftMargin);
        assertTrue(params.topMargin + tooltip.getMeasuredHeight() <= 440);
    }

    @Test
    void chineseClientBuildsTheTitlesInCode() {
        reach(1);
        Minecraft.m_91087_().m_91102_().setSelected("zh_cn");
        open();
        assertTrue(shows("第一重 · 猛毒气息的故事 (已解锁)"));
        assertTrue(shows("[消耗1个结晶突破] (disabled)"));
    }

    @Test
    void overrideFilesAreWrittenWithTheirKeysAndLiteralTextIsShown() throws Exception {
        reach(1);
        open();
        // Opening the screen writes each override file holding its translation key as text.
        assertEquals("touhou_destiny.constellation.story.1", Files.readString(CONFIG.resolve("touhou_destiny/stories/story_1.txt")));
        assertEquals("touhou_destiny.constellation.title.0", Files.readString(CONFIG.resolve("touhou_destiny/stories/title_0.txt")));
        assertEquals("touhou_destiny.constellation.ability.0", Files.readString(CONFIG.resolve("touhou_destiny/descriptions/ability_0.txt")));
        Files.writeString(CONFIG.resolve("touhou_destiny/stories/story_1.txt"), "A doll wakes.");
        open();
        // Text written into story_1.txt is shown as it stands, followed by two newlines.
        assertTrue(shows("A doll wakes.\n\n"));
    }

    @Test
    void everyKeyShownIsTranslatedInBothLanguages() {
        for (String language : List.of("en_us", "zh_cn")) {
            Minecraft.m_91087_().m_91102_().setSelected(language);
            // On the second pass the level is already 6 and reach leaves it there.
            reach(6);
            MinecraftServer.setCreative(true);
            List<String> texts = new ArrayList<>(open());
            MuiModApi.click(I18n.m_118938_("gui.touhou_destiny.hide_story"));
            texts.addAll(MuiModApi.texts());
            for (String key : List.of("key.touhou_destiny.open_gui", "key.categories.touhou_destiny", "creativeTab.touhou_destiny", "item.touhou_destiny.fate_crystal")) {
                texts.add(I18n.m_118938_(key));
            }
            // (?s) lets . cross newlines in multi-line texts; any line still holding
            // touhou_destiny or "gui.", other than image ops, counts as an untranslated key.
            assertEquals(List.of(), texts.stream().filter(line -> line.matches("(?s)(?!image ).*(touhou_destiny|gui\\.).*")).toList());
        }
    }
}
