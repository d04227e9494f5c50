/*
 * Plain holder for a num string and a list of double arrays in values.
 */
package com.lanvazo.util;

import java.util.ArrayList;
import java.util.List;

public class elevation_Info {
	public String num;
	public List<double[]> values = new ArrayList<double[]>(); 
	List<double[]> x = new ArrayList<double[]>();
}
