package cc.fendavan.major.modularUI.vpnline;

import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.model.GroupLine;
import cc.fendavan.major.model.VpnLine;

import java.util.List;

public class DefaultLines {
    String defaultGroups = "[{\"groupId\": 1611,\"groupName\": \"Taiwan\",\"iconUrl\": \"http://static.linecdn.example/images/line/Line_icon_taiwan_1532053148672.png\",\"groupDesc\": \" \",\"parentId\": 0,\"isClientParentZ\":true}," +
            "{\"groupId\": 1601,\"groupName\": \"American\",\"iconUrl\": \"http://static.linecdn.example/images/line/line_icon_na_1532052820200.png\",\"groupDesc\": \" \",\"parentId\": 0,\"isClientParentZ\":true}]";

    String defaultLies = "[{\"host\": \"203.0.113.10\",\"port\": 12000,\"delay\": 0,\"mode\": 0,\"provider\": \"WIFIIN\",\"os\": \"ANDROID\",\"edition\": \"MAJOR\",\"abroad\": 1,\"desc\": \"\",\"ruleUrl\": \"http://static.rulehost.example/rules/line_us.rule\",\"defaultRuleUrl\": \"http://static.rulehost.example/rules/line_default.rule\",\"lineName\": [{\"language\": \"en\",\"name\": \"United States ·2\"},{\"language\": \"zh_cn\",\"name\": \"美国线路·2\"},{\"language\": \"zh_tw\",\"name\": \"美國線路·2\"}],\"auto\": 1,\"groupId\": 1601}," +
            "{\"host\": \"203.0.113.20\",\"port\": 12000,\"delay\": 0,\"mode\": 0,\"provider\": \"WIFIIN\",\"os\": \"ANDROID\",\"edition\": \"MAJOR\",\"abroad\": 1,\"desc\": \"\",\"ruleUrl\": \"http://static.rulehost.example/rules/line_tw.rule\",\"defaultRuleUrl\": \"http://static.rulehost.example/rules/line_default.rule\",\"lineName\": [{\"language\": \"en\",\"name\": \"Taiwan ·1\"},{\"language\": \"zh_cn\",\"name\": \"台湾线路·1\"},{\"language\": \"zh_tw\",\"name\": \"台灣線路·1\"}],\"auto\": 1,\"groupId\": 1611}]";

    public List<GroupLine> getDefaultGroups(){
        return JsonUtils.fromJsonList(defaultGroups, GroupLine[].class);
    }

    public List<VpnLine> getDefaultLines(){
        return JsonUtils.fromJsonList(defaultLies, VpnLine[].class);
    }
}
