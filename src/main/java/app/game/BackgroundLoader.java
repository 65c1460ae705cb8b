/*
 * Runs asset loading in small steps on one worker thread, which starts when the class initializes.
 * Callers go through requestLoad, which fills the matching queue or resets the map counters, ORs
 * the flag bits into pendingFlags and wakes the thread. The thread's run loop calls processPending
 * again and again. processPending handles the bits in a fixed order, does one item per call, and
 * clears a bit only once its step reports the queue empty. The static loadStep, loadTotal and
 * loadProgress carry map progress from one loadMap call to the next.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.entity.Sprite;
import app.layout.LayoutUtil;
import app.map.LevelMap;
import app.map.MapCell2;

import com.lantenor.sdk.lantenorTool.pay.PayForm;
import com.perception.soc.hk.MainActivity;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class BackgroundLoader implements Runnable {
	public static int loadStep;
	public static int loadTotal;
	/**
	 * Map progress: 10 after a map request, grows with each tile step, 100 near the end and 101
	 * once loadMap has finished or had no map.
	 */
	public static int loadProgress;
	public static final BackgroundLoader instance;

	/**
	 * Bit set of outstanding work, using the bits listed at requestLoad; it is changed under this
	 * object's lock and read by run to decide whether to wait.
	 */
	public int pendingFlags;
	public boolean running;
	public boolean waiting;
	public Vector spriteQueue;
	public Vector tileQueue;
	public Vector objectQueue;
	public Vector extraQueue;

	static {
		// The thread starts here, so the loader is active as soon as the class is touched; it
		// waits until the first request sets a flag.
		BackgroundLoader loader = new BackgroundLoader();
		loader.pendingFlags = 0;
		loader.running = true;
		loader.waiting = false;
		loader.spriteQueue = new Vector();
		loader.tileQueue = new Vector();
		loader.objectQueue = new Vector();
		loader.extraQueue = new Vector();
		new Thread(loader).start();
		instance = loader;
	}

	/**
	 * Rebuilds the building queue from scratch with the tile coordinates of each cell whose
	 * building sprite is not loaded yet; it does nothing when there is no map or cell array.
	 */
	public static final void queueMissingTiles() {
		BackgroundLoader loader = instance;
		Vector queue = loader.tileQueue;
		LevelMap map = GameState.currentMap;
		if (map == null || map.cells == null) {
			return;
		}
		queue.removeAllElements();
		for (int row = 0; row < map.cells.length; ++row) {
			for (int col = 0; col < map.cells[row].length; ++col) {
				MapCell2 cell = map.cells[row][col];
				if (cell == null || cell.cell == null || cell.cell.sprite != null) {
					continue;
				}
				queue.addElement(new byte[] { cell.cell.tileX, cell.cell.tileY });
			}
		}
	}

	/**
	 * Loads the building sprite for the first queued coordinate pair and returns true only when
	 * the queue is empty afterwards or was already empty. If the coordinates no longer resolve to
	 * a cell, the entry is dropped and false is returned, so the next call moves on.
	 */
	public final boolean loadNextTile() {
		MapCell2 cell;
		Vector queue = this.tileQueue;
		if (queue.size() > 0) {
			byte[] tile = (byte[]) queue.elementAt(0);
			LevelMap map = GameState.currentMap;
			cell = tile != null && map != null ? map.findCell(tile[0], tile[1]) : null;
			queue.removeElementAt(0);
			if (cell != null && cell.cell != null) {
				short spriteId = cell.cell.spriteId;
				byte level = cell.cell.level;
				// Building data is only stored for levels up to 10
				byte cappedLevel = level <= 10 ? level : 10;
				byte[] data = null;
				Hashtable outer = LevelMap.buildingTable;
				Hashtable inner = null;
				if (outer != null) {
					inner = (Hashtable) outer.get(new Short(spriteId));
					if (inner != null) {
						data = (byte[]) inner.get(new Byte(cappedLevel));
					}
				}
				// The animation id packs the level above the sprite id, so sprite 12 at level 3
				// gives 12 | 3 << 16 = 196620, while the building data is looked up with the
				// capped level.
				cell.cell.sprite = Sprite.loadAnimation(spriteId | level << 16, "building/", data, null, null, true,
						false, false);
				if (cell.cell.sprite != null) {
					cell.cell.sprite.setDirection(cell.cell.direction);
				}
				cell.finish();
				if (queue.size() > 0) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Loads the model for the first queued session id and falls back to a placeholder composite
	 * when the stored bytes give none; it returns false while ids remain or when the id has no
	 * session.
	 */
	public final boolean loadNextSprite() {
		Vector queue = this.spriteQueue;
		if (queue.size() <= 0) {
			return true;
		}
		Integer id = (Integer) queue.elementAt(0);
		int idValue = id != null ? id.intValue() : -1;
		LevelMap map = GameState.currentMap;
		CityState session = null;
		if (map != null) {
			session = map.getSession(idValue);
		}
		queue.removeElementAt(0);
		if (session == null) {
			return false;
		}
		Short key = new Short((short) session.spriteId);
		byte[] data = (byte[]) GameState.spriteData.get(key);
		byte[][] frames = (byte[][]) GameState.spriteFrames.get(key);
		byte[][] extra = (byte[][]) GameState.spriteExtra.get(key);
		session.primaryModel = Sprite.loadFromBytes(session.spriteId, data, extra, frames, false);
		if (session.primaryModel == null) {
			session.primaryModel = Sprite.createComposite(0, 1, 0, 0, 250, 0, 750, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
					true);
		}
		Sprite sprite;
		// Sprite id 9000 drops the model just built and reads its frames from the eff_jump.spr
		// asset instead; if that read throws, the model stays null.
		if (session.spriteId == 9000) {
			sprite = null;
			try {
				InputStream input = MainActivity.instance.getAssets().open("ani/spr/eff_jump.spr");
				if (input != null) {
					sprite = new Sprite();
					sprite.persistent = true;
					sprite.path = "ani/spr/";
					sprite.readFrames(new DataInputStream(input), null, null, false);
				}
			} catch (Exception exception) {
			}
			session.primaryModel = sprite;
		}
		session.setMode(session.mode);
		session.visible = session.visible;
		if (session.primaryModel != null) {
			session.primaryModel.setVisible(session.visible);
		}
		session.setFlagBits2((byte) 0);
		return queue.size() > 0 ? false : true;
	}

	/**
	 * Builds the default model for the first queued object if it has none. When online, objects
	 * other than UnitStats show an orientation-based sprite instead, with the default kept in
	 * tertiaryModel; when offline, a kept default is put back. Returns false while ids remain or
	 * when the id has no object.
	 */
	public final boolean loadNextObject() {
		Vector queue = this.objectQueue;
		CityState city;
		if (queue.size() > 0) {
			Integer id = (Integer) queue.elementAt(0);
			int idValue = id != null ? id.intValue() : -1;
			queue.removeElementAt(0);
			city = GameState.getCity(idValue);
			if (city == null) {
				return false;
			}
			if (city.primaryModel == null) {
				city.primaryModel = city.buildDefaultModel(false);
				if (GameState.isOnline()) {
					if (!(city instanceof UnitStats)) {
						if (city.secondaryModel == null) {
							// orientation counts from 1 here, so orientation 1 picks index 0;
							// hidden == 0 selects primaryData and any other value secondaryData.
							city.secondaryModel = city.hidden == 0 ? Sprite.createFromData(GameView.primaryData[city.orientation - 1], city)
									: Sprite.createFromData(GameView.secondaryData[city.orientation - 1], city);
						}
						if (city.tertiaryModel == null) {
							city.tertiaryModel = city.primaryModel;
						}
						city.primaryModel = city.secondaryModel;
					}
				} else if (city.tertiaryModel != null) {
					city.primaryModel = city.tertiaryModel;
					city.tertiaryModel = null;
				}
				city.setMode(city.mode);
			}
			// Resets the byte that requestLoad set to 2 when it queued this object.
			city.setFlagBits2((byte) 0);
			if (queue.size() > 0) {
				return false;
			}
		} else {
			return true;
		}
		return true;
	}

	/**
	 * Performs one step of pending work and returns the bit that still has work, so run calls
	 * again, or 0 once every current bit is handled. Bits are served in the order 2, 32, 2048, 16,
	 * 64, 4, 8, 128, and an unfinished step returns early so the later bits wait. XOR clears a bit
	 * here only after its test showed it set.
	 */
	public final synchronized int processPending() {
		if ((this.pendingFlags & 2) != 0) {
			if (!loadMap(GameState.currentMap)) {
				return 2;
			}
			this.pendingFlags ^= 2;
		}
		if ((this.pendingFlags & 32) != 0) {
			String result;
			// u is reset to 0 once read so the same result is not sent on a later pass; values
			// other than 1 to 3 give an empty result and nothing is sent.
			switch (PayForm.u) {
			case 1:
				PayForm.u = 0;
				result = "0";
				break;
			case 2:
			case 3:
				PayForm.u = 0;
				result = PayForm.s;
				break;
			default:
				result = "";
			}
			// The outcome (0 paid, else the form's code) goes to the game server with the product,
			// and its answer is what the player sees.
			if (result != null && !"".equals(result.trim())) {
				GameState.send(GameState.createPurchaseRequest(GameStateHelper.selectedProductId, 1) + "&res=" + result.trim());
			}
			// Bit 32 is cleared after one pass whether or not anything was sent.
			this.pendingFlags ^= 32;
		}
		if ((this.pendingFlags & 2048) != 0) {
			this.pendingFlags ^= 2048;
		}
		if ((this.pendingFlags & 16) != 0) {
			if (!loadNextObject()) {
				return 16;
			}
			this.pendingFlags ^= 16;
		}
		if ((this.pendingFlags & 64) != 0) {
			// Attached objects are handled one per call; a missing object or child still uses up
			// its queue entry and returns 64, so the next entry is tried.
			Vector queue = this.extraQueue;
			if (queue.size() > 0) {
				Integer id = (Integer) queue.elementAt(0);
				int idValue = id != null ? id.intValue() : -1;
				queue.removeElementAt(0);
				CityState city = GameState.getCity(idValue);
				if (city == null) {
					return 64;
				}
				CityState child = city.child;
				if (child == null) {
					return 64;
				}
				if (child.primaryModel == null) {
					child.primaryModel = child.buildModel(false);
					// The child takes the parent's mode, not its own.
					child.setMode(city.mode);
				}
				if (queue.size() > 0) {
					return 64;
				}
			}
			this.pendingFlags ^= 64;
		}
		if ((this.pendingFlags & 4) != 0) {
			if (!loadNextSprite()) {
				return 4;
			}
			this.pendingFlags ^= 4;
		}
		if ((this.pendingFlags & 8) != 0) {
			if (!loadNextTile()) {
				return 8;
			}
			this.pendingFlags ^= 8;
		}
		if ((this.pendingFlags & 128) != 0) {
			this.pendingFlags ^= 128;
		}
		return 0;
	}

	/**
	 * Notifies only when run is blocked in wait; otherwise run sees the flags on its next check
	 * under the same lock.
	 */
	public final synchronized void wakeUp() {
		if (this.waiting) {
			this.notify();
		}
	}

	@Override
	public final void run() {
		while (this.running) {
			while (this.pendingFlags != 0) {
				// Pause between steps unless the map is still being loaded
				if (this.pendingFlags != 0 && processPending() != 2) {
					try {
						Thread.sleep(30L);
					} catch (Exception exception) {
					}
				}
				if (!this.running) {
					return;
				}
			}
			try {
				synchronized (this) {
					// The flags are checked again under the lock before waiting, and requestLoad
					// sets them under the same lock before notifying, so a request made just after
					// the inner loop ends is not missed.
					if (this.pendingFlags == 0) {
						this.waiting = true;
						this.wait();
						this.waiting = false;
					}
				}
			} catch (Exception exception) {
			}
			if (!this.running) {
				return;
			}
		}
	}

	/**
	 * Loads at most one map tile per call, at index loadStep, and returns false until loadStep
	 * reaches loadTotal. The final call builds the object cell grid, sizes the off-screen buffer
	 * and draws it. A null map just marks loading finished and drops the shared map data.
	 */
	public static boolean loadMap(LevelMap map) {
		if (map == null) {
			loadProgress = 101;
			LevelMap.mapData = null;
			return true;
		}
		map.ready = false;
		if (LevelMap.mapData == null) {
			LevelMap.mapData = GameState.loadAsset(6, "m/");
		}
		// A tile slot already filled is skipped but still counts as a step.
		if (loadStep >= 0 && loadStep < map.ids.length && map.tiles[loadStep] == null) {
			short tileId = map.ids[loadStep];
			byte tileType = map.types[loadStep];
			int duplicateIndex = -1;
			// An earlier tile with the same id and type is shared instead of being decoded again.
			for (int i = 0; i < map.ids.length; ++i) {
				if (map.tiles[i] == null || map.ids[i] != tileId || map.types[i] != tileType) {
					continue;
				}
				duplicateIndex = i;
				break;
			}
			if (duplicateIndex >= 0) {
				map.tiles[loadStep] = map.tiles[duplicateIndex];
			} else {
				Integer key = new Integer(map.ids[loadStep]);
				byte[] tileData = (byte[]) LevelMap.spriteCache.get(key);
				if (tileData == null) {
					short spriteId = map.ids[loadStep];
					if (LevelMap.mapData != null) {
						// Tile bytes not in the cache are found by a binary search for the id in
						// LevelMap.keys; an index outside mapData yields null data.
						int foundIndex = GameStateHelper.binarySearchShort(LevelMap.keys, spriteId);
						tileData = foundIndex >= 0 && foundIndex < LevelMap.mapData.length ? LevelMap.mapData[foundIndex] : null;
					}
				}
				byte[] itemData = null;
				if (map.types[loadStep] != 0) {
					// Item data is keyed by the id in the upper 16 bits and the type in the lower
					// ones, so id 5 with type 2 gives 327682.
					int cacheKey = map.ids[loadStep] << 16 & 0xFFFF0000 | map.types[loadStep] & 0xFFFF;
					itemData = (byte[]) LevelMap.itemCache.get(new Integer(cacheKey));
				}
				System.gc();
				map.tiles[loadStep] = ScreenMetrics.createImageHolder(tileData, itemData, map.types[loadStep]);
			}
		}
		++loadStep;
		if (loadStep >= loadTotal) {
			// Each row starts as an empty array, which stays when the map has a single layer.
			MapCell2[][] cellGrid = new MapCell2[map.rowCount][0];
			if (map.layerCount > 1) {
				for (int row = 0; row < map.rowCount; ++row) {
					Vector rowCells = new Vector();
					for (int col = 0; col < map.colCount; ++col) {
						int tileIndex = map.layerData[1][row][col];
						// Layer values stored as signed bytes are shifted back to 0..255, so -3
						// becomes 253.
						if (tileIndex < 0) {
							tileIndex += 256;
						}
						if (tileIndex < 0 || tileIndex == Integer.MAX_VALUE || tileIndex >= map.tileCount) {
							continue;
						}
						short objectTile = map.tileMap[tileIndex][0];
						ImageHolder objectImage = map.tiles[objectTile];
						// Only images taller than one 24-pixel tile become cells, since only those
						// reach above their own row.
						if (objectImage == null || map.tileHeight[objectTile] <= 24) {
							continue;
						}
						// Merge consecutive tiles of the same image into one cell
						int runStart = col;
						int runEnd = col;
						int prev = tileIndex;
						while (runEnd + 1 < map.colCount) {
							int next = map.layerData[1][row][runEnd + 1];
							if (next < 0) {
								next += 256;
							}
							// A run goes on while indices rise by exactly one and map to the same
							// image: values 10, 11, 12 sharing an image from column 4 make one
							// cell 72 pixels wide at x0 96.
							if (next == Integer.MAX_VALUE || next < 0 || next >= map.tileCount || next != prev + 1 || map.tileMap[next][0] != objectTile) {
								break;
							}
							prev = next;
							++runEnd;
						}
						int runWidth = runEnd - runStart + 1;
						int x0 = runStart * 24;
						// y0 is the bottom edge of the row, and the image is drawn upward from it
						// by its full height.
						int y0 = row * 24 + 24;
						byte objectType = map.styles[objectTile];
						MapCell2 newCell = new MapCell2();
						newCell.kind = 0;
						newCell.anchorX = ScreenMetrics.getAnchorX(objectType);
						newCell.image = objectImage;
						newCell.type = objectType;
						newCell.index = (short) tileIndex;
						newCell.width = (short) (runWidth * 24);
						newCell.x0 = (short) x0;
						newCell.y0 = (short) y0;
						int height = objectImage.height;
						newCell.drawX = (short) x0;
						newCell.drawY = (short) (y0 - height);
						newCell.srcW = (short) (runWidth * 24);
						newCell.srcH = (short) height;
						rowCells.addElement(newCell);
						// Skips the columns the run already covers.
						col = runEnd;
					}
					cellGrid[row] = new MapCell2[rowCells.size()];
					for (int idx = 0; idx < rowCells.size(); ++idx) {
						cellGrid[row][idx] = (MapCell2) rowCells.elementAt(idx);
					}
				}
			}
			map.cellGrid = cellGrid;
			map.ready = false;
			map.setMode(GameState.mode);
			map.offsetCol = -LevelMap.originX / 24;
			map.offsetRow = -LevelMap.originY / 24;
			map.scrollX = 0;
			map.scrollY = 0;
			map.viewWidth = ScreenMetrics.width;
			map.viewCols = LayoutUtil.computeCount(ScreenMetrics.width, 25, 320, ScreenMetrics.height - ScreenMetrics.topOffset);
			// Cache size in whole tiles plus one spare: a width of 480 gives (480 + 23) / 24 + 1 =
			// 21 columns, or 504 pixels.
			map.cacheCols = (ScreenMetrics.width + 23) / 24 + 1;
			// The row count subtracts the top offset and a band of width * 25 / 320 pixels from
			// the screen height.
			map.cacheRows = (ScreenMetrics.height + 23 - ScreenMetrics.topOffset - ScreenMetrics.width * 25 / 320) / 24 + 1;
			map.cacheWidth = map.cacheCols * 24;
			map.cacheHeight = map.cacheRows * 24;
			// A map no taller than threshold is cached whole, starting at row 0.
			if (map.mapHeight <= map.threshold) {
				map.offsetRow = 0;
				map.cacheRows = map.rowCount;
				map.cacheHeight = map.mapHeight;
				map.viewCols = map.mapHeight;
			}
			// The buffer is reallocated only when the cache size changed; the old references are
			// dropped and a collection requested before allocating.
			if (map.buffer == null || map.cacheWidth != map.buffer.getWidth() || map.cacheHeight != map.buffer.getHeight()) {
				map.colDirty = new boolean[map.cacheCols];
				map.rowDirty = new boolean[map.cacheRows];
				if (map.buffer != null) {
					map.buffer = null;
					map.bufferCanvas = null;
					System.gc();
				}
				map.buffer = Bitmap.createBitmap(map.cacheWidth, map.cacheHeight, Bitmap.Config.RGB_565);
				map.bufferCanvas = new Canvas(map.buffer);
				map.clearPaint = new Paint();
				// Opaque black, so the new buffer starts cleared.
				map.clearPaint.setColor(-16777216);
				map.bufferCanvas.drawRect(0.0f, 0.0f, map.cacheWidth, map.cacheHeight, map.clearPaint);
			}
			// Every cache column is drawn now, so no row needs redrawing afterwards.
			for (int col = map.cacheCols - 1; col >= 0; --col) {
				map.renderRow(map.offsetCol + col, map.offsetRow, col, 0);
			}
			for (int row = map.cacheRows - 1; row >= 0; --row) {
				map.rowDirty[row] = false;
			}
			map.ready = true;
			LevelMap.mapData = null;
			loadProgress = 101;
			System.gc();
			return true;
		}
		if (loadTotal == 0) {
			loadProgress = 101;
			return false;
		}
		// Integer step from the 10 set by requestLoad: 20 tiles add 4 each, while more than 80
		// tiles add nothing until the jump to 100.
		loadProgress += 80 / loadTotal;
		if (loadStep >= loadTotal - 1) {
			loadProgress = 100;
		}
		return false;
	}

	// Flag bits: 2 = map tiles, 4 = sprites, 8 = buildings, 16 = objects, 64 = attached objects
	public static synchronized void requestLoad(int flags, CityState object) {
		BackgroundLoader loader = instance;
		if (loader == null) {
			return;
		}
		// Only the first matching bit in the order 2, 4, 8, 16, 64 prepares its work, yet every
		// bit passed is ORed into pendingFlags.
		if ((flags & 2) != 0) {
			LevelMap map = GameState.currentMap;
			loadStep = 0;
			if (map != null && map.ids != null) {
				loadTotal = map.ids.length;
				loadProgress = 10;
			}
		} else if ((flags & 4) != 0) {
			Vector queue = loader.spriteQueue;
			LevelMap map = GameState.currentMap;
			if (map != null) {
				queue.removeAllElements();
				int index = 0;
				while (index < map.sessions.length) {
					CityState session = map.sessions[index];
					// Sessions are queued by typeCode, which loadNextSprite passes to getSession,
					// and only those with a sprite id and no model yet.
					if (session != null && session.spriteId > 0 && session.primaryModel == null) {
						queue.addElement(new Integer(session.typeCode));
					}
					++index;
				}
			}
		} else if ((flags & 8) != 0) {
			BackgroundLoader.queueMissingTiles();
		} else if ((flags & 16) != 0) {
			if (object != null) {
				object.setFlagBits2((byte) 2);
				loader.objectQueue.addElement(new Integer(object.typeCode));
			}
		} else if ((flags & 64) != 0 && object != null && !GameState.hasFlag(1073741824)) {
			loader.extraQueue.addElement(new Integer(object.typeCode));
		}
		loader = BackgroundLoader.instance;
		synchronized (loader) {
			loader.pendingFlags |= flags;
			loader.wakeUp();
		}
	}
}
