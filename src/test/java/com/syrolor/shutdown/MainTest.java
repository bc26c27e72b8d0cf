/*
 * Runs Server.main on scripted chat input and checks the tick-stamped console lines it records.
 * Each test feeds "player command" lines through System.in, with alice holding server.shutdown and
 * bob holding no permission, then reads the log of the server that Bukkit.getServer() now returns.
 */
package com.syrolor.shutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Test;

public class MainTest {

    private static List<String> run(String input) throws Exception {
        // System.setIn has to come before main, whose Scanner reads the commands; an empty string
        // gives no commands, so only scheduled tasks run.
        System.setIn(new ByteArrayInputStream(input.getBytes()));
        Server.main(new String[] {"alice:server.shutdown", "bob"});
        return Bukkit.getServer().console;
    }

    @Test
    public void rebootCountsDownSavesMovesPlayersAndStops() throws Exception {
        List<String> console = run("alice /reboot\n");
        String ten = " sees \u00a78[\u00a7b\u00a7lOrbit\u00a78] \u00a76The server will reboot in 10..";
        assertEquals(List.of("[tick 0] alice" + ten, "[tick 0] bob" + ten, "[tick 0] alice typed /reboot, cancelled"),
                console.subList(0, 3));
        assertTrue(console.containsAll(List.of("[tick 100] alice hears UI_BUTTON_CLICK", "[tick 100] world saved",
                "[tick 180] bob hears UI_BUTTON_CLICK", "[tick 210] alice moves to Limbo", "[tick 210] bob moves to Limbo")));
        assertEquals("[tick 220] server stopped", console.get(console.size() - 1));
    }

    @Test
    public void rebootWithoutPermissionIsRefused() throws Exception {
        List<String> console = run("bob /reboot\nalice /msg bob /reboot\n");
        assertEquals(List.of("[tick 0] bob sees \u00a7cYou do not have permission to use this command!",
                "[tick 0] bob typed /reboot, cancelled", "[tick 0] alice typed /msg bob /reboot"), console.subList(0, 3));
        // 1728000 is 24 × 60 × 60 × 20, one day at Bukkit's 20 ticks a second, so the next log
        // line comes only from the daily reboot.
        assertTrue(console.get(3).startsWith("[tick 1728000] "));
    }

    @Test
    public void automaticRebootComesADayAfterEnable() throws Exception {
        List<String> console = run("");
        assertTrue(console.get(0).startsWith("[tick 1728000] "));
        // 1728220 is that day plus the 220 ticks the manual reboot takes to stop the server.
        assertEquals("[tick 1728220] server stopped", console.get(console.size() - 1));
    }
}
