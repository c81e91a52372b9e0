/*
 * Groups the four XSL factories (list, child page, header, page), each created once in the
 * constructor and returned by its getter; SFXslConfig stores a new holder on the core at install
 * and fills weex creators into its list and header factories.
 */
package com.taobao.android.searchbaseframe.xsl;

public final class XslFactoryHolder {

    private XslListFactory listFactory ;

    private XslChildPageFactory childPageFactory;

    public final XslChildPageFactory getChildPageFactory() {
        return childPageFactory;
    }

    public XslFactoryHolder() {
        listFactory = new XslListFactory();
        childPageFactory = new XslChildPageFactory();
        headerFactory = new XslHeaderFactory();
        pageFactory = new XslPageFactory();
    }
    private XslHeaderFactory headerFactory;

    public final XslHeaderFactory getHeaderFactory() {
        return headerFactory;
    }

    private XslPageFactory pageFactory;

    public final XslListFactory getListFactory() {
        return listFactory;
    }

    public final XslPageFactory getPageFactory() {
        return pageFactory;
    }
}
