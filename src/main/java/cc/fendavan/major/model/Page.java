package cc.fendavan.major.model;

public class Page {
}
