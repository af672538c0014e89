package library.lib_graphlib;

import javax.microedition.lcdui.Graphics;

class Polygon
{
	/**
	 * Strict comparisons skip rows through an edge's endpoints; vertices on the row are added
	 * separately so none is counted twice. A horizontal edge is drawn on its own row.
	 */
	public static boolean checkIntersection(Graphics g, int y, int x1, int x2, int y1, int y2, int[] array, int pos)
	{
		if ( y1 == y2 )
		{
			if ( y == y1 )
				g.drawLine(x1, y, x2, y);
			return false;
		}
		if ( (y > y1 && y < y2) || (y > y2 && y < y1) )
		{

			// NOTE: That we need to check that the y is between the lowest point, and highest point, or it will count extra collisions
			
			int intersectX = (int)((y-y1) * (float) (x2 - x1) / (y2 - y1)) + x1;
			array[pos] = intersectX;
			return true;
		} 
		return false;
	}

	/**
	 * Stores a vertex x once, or twice when y is at or beyond both neighbouring y values (a peak
	 * or valley), so the span pairing stays even; returns how many slots were used.
	 */
	public static int markIntersectionEdge(int x, int y, int y1, int y2, int[] array, int pos)
	{
		array[pos] = x;
		// The bound check keeps a second entry inside the array, which holds as many slots as the
		// polygon has vertices.
		if (pos + 1 < array.length && ( (y <= y1 && y <= y2)  || (y >= y1 && y >= y2) ) )
		{
			array[pos + 1] = x;
			return 2;
		} 
		return 1;
	}

	public static void fillPolygon(Graphics g, int[] x, int[] y)
	{
		int length = x.length;
		int[] intersections = new int[length];

		int maxY = y[0];
		int minY = y[0];
		for (int i = 0; i < length; i++)
		{
			maxY = Math.max(maxY, y[i]);
			minY = Math.min(minY, y[i]);
		}

		// Scans every row from the lowest to the highest vertex, inclusive, and fills between
		// sorted pairs of crossings.
		for (int curY = minY; curY <= maxY; curY++) {
			int pos = 0;
			for ( int i = 1; i < length; i++ )
			{
				if (checkIntersection(g, curY, x[i-1], x[i], y[i-1], y[i], intersections, pos)) pos++;
			}
			
			// Closes the polygon with the edge from the last vertex back to the first.
			if (checkIntersection(g, curY, x[length-1], x[0], y[length-1], y[0], intersections, pos)) pos++;
			
			for (int i = 0; i < length; i++ )
			{
				if (curY == y[i])
				{
					// Each vertex on the row is marked, with its wrap-around neighbours.
					pos += markIntersectionEdge(x[i], y[i], y[(i+length-1)%length], y[(i+1)%length], intersections, pos);
				}
			}

			// BUBBLESORT
			for (int i = 0; i < pos; i++)
			{
				for (int j = i; j < pos; j++)
				{
					if (intersections[j] < intersections[i])
					{
						int tmp = intersections[i];
						intersections[i] = intersections[j];
						intersections[j] = tmp;
					}
				}
			}
			// Pairs crossings as (0,1), (2,3); an odd leftover entry draws nothing.
			for (int i = 1; i < pos; i+=2)
			{
				g.drawLine(intersections[i-1], curY, intersections[i], curY);
			}
		}
	}
}
