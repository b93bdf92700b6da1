/*
 * Wraps one JSON list of PointBean trees under the key point.
 */
package cn.net.eldatia.dratelix.futures.model;

import java.util.List;

public class KonwledgeModel {

    public List<PointBean> point;
}
