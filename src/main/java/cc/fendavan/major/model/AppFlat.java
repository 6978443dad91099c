package cc.fendavan.major.model;

public class AppFlat {
}
