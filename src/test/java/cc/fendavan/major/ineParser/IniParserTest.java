package cc.fendavan.major.ineParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IniParserTest {

    @Test
    public void readsGeneralAndKeepsOnlyValidRulesAndFirstFinal() {
        IniFile ini = IniParser.iniResolver("# rules\n[General]\ndns-server = 1.1.1.1, 9.9.9.9\ndns-over-tcp = false\n"
                + "[Rule]\nDOMAIN-SUFFIX,example.org,PROXY\nDOMAIN,bad.example,ALLOW\nFINAL,DIRECT\nFINAL,PROXY\n");
        IniSection general = ini.getLeaf(IniFile.INI_GENERAL);
        assertEquals("1.1.1.1", general.getDnsServer());
        assertFalse(general.isDnsOverTcp());
        assertEquals("normaldns", general.getDnsType());
        IniSection rule = ini.getLeaf(IniFile.INI_RULE);
        assertEquals(1, rule.lines.size());
        assertEquals("FINAL,DIRECT", rule.finalRule);
    }

    @Test
    public void emptyOrEqualsValuesParseAndSetFinalKeepsOneFinalRule() {
        IniFile ini = IniParser.iniResolver("[General]\nbypass-tun =\ndns-server = 8.8.4.4\nurl = a=b\n[Rule]\nFINAL,DIRECT\n");
        assertEquals("8.8.4.4", ini.getLeaf(IniFile.INI_GENERAL).getDnsServer());
        assertEquals("a=b", ini.getLeaf(IniFile.INI_GENERAL).entries.get("url"));
        assertEquals("[Rule]\nFINAL,DIRECT\n", ini.getLeaf(IniFile.INI_RULE).toString());
        ini.setFinal(IniSection.PROXY);
        assertEquals("[Rule]\nFINAL,PROXY\n", ini.getLeaf(IniFile.INI_RULE).toString());
    }
}
