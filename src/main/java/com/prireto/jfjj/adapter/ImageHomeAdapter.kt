package com.prireto.jfjj.adapter

/** The pictures of a home-feed item, three to a row (the same square grid as ImageAdapter). */
class ImageHomeAdapter(data: List<String>) : ImageAdapter(data)
