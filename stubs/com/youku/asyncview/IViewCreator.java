// Stand-in for the async-view creator type (com.youku.asyncview.IViewCreator): the default creator an
// async-view manager is given. No caller asks it for a view here.
package com.youku.asyncview;

public interface IViewCreator {
}
