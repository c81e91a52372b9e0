// Stand-in for the video effect resource manager (com.taobao.taopai.business.project.EffectManager): no effect
// packages are downloaded here; it serves as the exporter's project options.
package com.taobao.taopai.business.project;

public class EffectManager implements ProjectOptions {
}
