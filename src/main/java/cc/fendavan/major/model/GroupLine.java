package cc.fendavan.major.model;

public class GroupLine {
    private int groupId;
    private String groupName;
    private String iconUrl;
    private String groupDesc;
    private int parentId;
    private boolean isClientParentZ;
    private boolean clientExpandZ;
    private VpnLine clientLineZ;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public boolean isClientParentZ() {
        return isClientParentZ;
    }

    public void setClientParentZ(boolean isClientParentZ) {
        this.isClientParentZ = isClientParentZ;
    }

    public boolean isClientExpandZ() {
        return clientExpandZ;
    }

    public void setClientExpandZ(boolean clientExpandZ) {
        this.clientExpandZ = clientExpandZ;
    }

    public VpnLine getClientLineZ() {
        return clientLineZ;
    }

    public void setClientLineZ(VpnLine clientLineZ) {
        this.clientLineZ = clientLineZ;
    }
}
