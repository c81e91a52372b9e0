// Stand-in for the video project's export options (com.taobao.taopai.business.project.ProjectOptions): a type the
// exporter is handed; it reads nothing from it.
package com.taobao.taopai.business.project;

public interface ProjectOptions {
}
