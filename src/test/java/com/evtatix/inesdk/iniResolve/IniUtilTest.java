package com.evtatix.inesdk.iniResolve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtatix.inesdk.sdkEntity.ModuleFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK's rule text: parsing, the rule setters and the rule map that setINERule hands on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IniUtilTest {

	@Test
	public void sectionLineWithEmptyValueKeepsTheFileAndFinalRuleAddsTheRuleSection() {
		IneRule ine = IniUtil.iniResolver("[General]\nskip-proxy =\ndns-server = 1.1.1.1\n");
		assertEquals("1.1.1.1", ine.getLeaf(IneRule.INI_GENERAL).getDnsServer());
		assertTrue(ine.setFinalRule("DIRECT"));
		assertEquals("[General]\nskip-proxy = \ndns-server = 1.1.1.1\n[Rule]\nFINAL,DIRECT\n", ine.toString());
	}

	@Test
	public void ruleMapSkipsOnlyTheEntriesOfADisabledPolicy() {
		ModuleFields fields = new ModuleFields();
		fields.setIneRuleDirect(0);
		Map<String, String> map = new LinkedHashMap<>();
		map.put("a.example", "DIRECT");
		map.put("10.0.0.1", "PROXY");
		map.put("FINAL", "REJECT");
		assertEquals("[Rule]\nIP-CIDR,10.0.0.1,PROXY\nFINAL,REJECT\n", IniUtil.ruleMapToFile(map, fields));
	}
}
